package com.welrelio.onslowconnect.stub;

import java.util.Map;

/** Stand-in school service, login area: CheckLogin against data/users.tsv. */
final class LoginOps {
	private LoginOps() {
	}

	static void register(SchoolService s) {
		Table users = s.table("users");
		s.register("CheckLogin", p -> {
			Map<String, String> u = users.find("username", p.get("username"));
			if (u == null || !u.get("password").equals(p.get("password"))) {
				// The app opens the dashboard whenever Error is false, so a bad pair must be an error.
				throw new Soap.Fault("Invalid username or password");
			}
			return Soap.ok(Soap.el("ValidLogin", "true") + Soap.fields(u, "PersonId", "FirstName", "LastName",
					"RoleId", "Email", "OrganizationId", "ContactId", "UserType"));
		});
	}
}
