package com.welrelio.onslowconnect.stub;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in school service. Builds the inner XML of an {@code <OpResult>} the way the app's parsers read it: compact, every value entity-escaped, no CDATA, no whitespace inside values.
 */
public final class Soap {
	private Soap() {
	}

	/** Thrown by an operation to answer Error true with this message. */
	public static class Fault extends Exception {
		private static final long serialVersionUID = 1L;

		public Fault(String message) {
			super(message);
		}
	}

	/** Error false, an empty ErrorMessage, then innerXml. */
	public static String ok(String innerXml) {
		return "<Error>false</Error><ErrorMessage/>" + innerXml;
	}

	/** Error false plus {@code <Result>value</Result>}, the answer of the add/edit/delete operations. */
	public static String okResult(Object value) {
		return ok(el("Result", value));
	}

	public static String error(String message) {
		return "<Error>true</Error>" + el("ErrorMessage", message);
	}

	/** {@code <name>value</name>}, escaped; {@code <name/>} for ""; nothing at all for null. */
	public static String el(String name, Object value) {
		if (value == null) {
			return "";
		}
		String text = String.valueOf(value);
		return text.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	/** One element per column of row, in the order given (all columns in map order when none given). */
	public static String fields(Map<String, String> row, String... columns) {
		StringBuilder sb = new StringBuilder();
		if (columns.length == 0) {
			row.forEach((k, v) -> sb.append(el(k, v)));
		} else {
			for (String c : columns) {
				sb.append(el(c, row.get(c)));
			}
		}
		return sb.toString();
	}

	/** A DataSet list: {@code <list><xs:schema/><diffgr:diffgram><DocumentElement><row>...</row>...}. */
	public static String dataset(String listElement, String rowElement, List<Map<String, String>> rows) {
		return dataset(listElement, "DocumentElement", rowElement, rows);
	}

	/** As above with another container than DocumentElement (GetClassSpecificActiveProblemSets uses NewDataSet). */
	public static String dataset(String listElement, String container, String rowElement,
			List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<").append(listElement).append('>');
		sb.append("<xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"/>");
		sb.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
				+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
		sb.append('<').append(container).append(" xmlns=\"\">");
		for (Map<String, String> row : rows) {
			sb.append('<').append(rowElement).append('>').append(fields(row)).append("</").append(rowElement).append('>');
		}
		sb.append("</").append(container).append("></diffgr:diffgram></").append(listElement).append('>');
		return sb.toString();
	}

	/** Entity-escapes text for element content; drops characters XML 1.0 cannot carry. */
	public static String esc(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			case '\r': sb.append("&#13;"); break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n') {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** A required request parameter; missing gives a Fault. */
	public static String param(Map<String, String> params, String name) throws Fault {
		String v = params.get(name);
		if (v == null) {
			throw new Fault("Missing parameter: " + name);
		}
		return v;
	}

	/** A required int parameter; accepts "42" and "42.0" (AddBlogPostComment's postid). */
	public static int intParam(Map<String, String> params, String name) throws Fault {
		String v = param(params, name).trim();
		try {
			return new BigDecimal(v).intValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			throw new Fault("Parameter " + name + " is not an integer: " + v);
		}
	}
}
