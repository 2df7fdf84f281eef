/*
 * Serves the blog operations from three in-memory tables. Before any operation is registered, it
 * copies each seeded AttachmentFile into the upload map under its post or comment id, so seeded
 * files and app uploads are found the same way. Each post or comment row takes as its attachment
 * the URL of the alphabetically first upload key under its module and id. Its EditPermission is
 * whether its Author equals the username, ignoring case. Deleting a post drops its comments'
 * files, then its comments, the post and its own files. New ids come from the table's nextId, and
 * times come from now() in US format.
 */
package com.welrelio.onslowconnect.stub;

import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in school service, blogs area: blogs (data/blogs.tsv; class_id blank for the school-wide ones), their posts
 * (blog_posts.tsv) and comments (blog_comments.tsv), and DeleteFile. A post's or comment's
 * attachment is the upload kept under "BlogPostFile/&lt;post id&gt;/&lt;name&gt;" or
 * "BlogPostCommentFile/&lt;comment id&gt;/&lt;name&gt;", the keys the app uploads to and deletes;
 * the seeded attachments (paths under files/ in AttachmentFile) are put there at start.
 */
final class BlogOps {
	private static final String POST_FILES = "BlogPostFile";
	private static final String COMMENT_FILES = "BlogPostCommentFile";

	private BlogOps() {
	}

	static void register(SchoolService s) throws IOException {
		Table blogs = s.table("blogs");
		Table posts = s.table("blog_posts");
		Table comments = s.table("blog_comments");
		seedUploads(s, posts, POST_FILES);
		seedUploads(s, comments, COMMENT_FILES);

		s.register("GetAllBlogs", p -> Soap.ok(blogList(blogs.where("class_id", ""))));
		s.register("GetClassSpecificBlogs",
				p -> Soap.ok(blogList(blogs.where("class_id", String.valueOf(Soap.intParam(p, "classid"))))));
		s.register("GetBlogDetails", p -> {
			Map<String, String> b = blogs.find("Id", String.valueOf(Soap.intParam(p, "blogid")));
			if (b == null) {
				throw new Soap.Fault("No such blog");
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Author", b.get("Author"));
			row.put("EditPermission", mayEdit(b, p));
			row.put("NumberOfPosts", String.valueOf(posts.where("blog_id", b.get("Id")).size()));
			row.put("PostedDataTime", b.get("PostedDataTime"));
			row.put("Body", b.get("Body"));
			row.put("AttachmentFile", s.fileUrl(b.get("AttachmentFile")));
			return Soap.ok(Soap.dataset("BlogDetailsResult", "BlogDetails", List.of(row)));
		});
		s.register("GetBlogPosts", p -> {
			Map<String, String> b = blogs.find("Title", Soap.param(p, "blogtitle"));
			if (b == null) {
				throw new Soap.Fault("No such blog");
			}
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> post : posts.where("blog_id", b.get("Id"))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("ID", post.get("ID"));
				row.put("NumberOfComments", String.valueOf(comments.where("post_id", post.get("ID")).size()));
				row.put("Title", post.get("Title"));
				row.put("Author", post.get("Author"));
				row.put("EditPermission", mayEdit(post, p));
				row.put("PostedDataTime", post.get("PostedDataTime"));
				row.put("Body", post.get("Body"));
				row.put("AttachmentFile", attachment(s, POST_FILES, post.get("ID")));
				rows.add(row);
			}
			return Soap.ok(Soap.dataset("BlogPostsResult", "BlogPosts", rows));
		});
		s.register("GetBlogPostComments", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> c : comments.where("post_id", String.valueOf(Soap.intParam(p, "postid")))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("ID", c.get("ID"));
				row.put("Author", c.get("Author"));
				row.put("EditPermission", mayEdit(c, p));
				row.put("PostedDataTime", c.get("PostedDataTime"));
				row.put("Body", c.get("Body"));
				row.put("AttachmentFile", attachment(s, COMMENT_FILES, c.get("ID")));
				rows.add(row);
			}
			return Soap.ok(Soap.dataset("BlogPostCommentsResult", "BlogPostComments", rows));
		});

		s.register("AddBlogPost", p -> {
			String blogId = String.valueOf(Soap.intParam(p, "blogid"));
			if (blogs.find("Id", blogId) == null) {
				throw new Soap.Fault("No such blog");
			}
			String id = String.valueOf(posts.nextId("ID"));
			posts.add(Map.of("ID", id, "blog_id", blogId, "Title", Soap.param(p, "title"), "Author",
					Soap.param(p, "username"), "PostedDataTime", now(), "Body", Soap.param(p, "body")));
			return Soap.okResult(id);
		});
		s.register("EditBlogPost", p -> {
			Map<String, String> post = ownPost(posts, p);
			post.put("Title", Soap.param(p, "title"));
			post.put("Body", Soap.param(p, "body"));
			return Soap.okResult("true");
		});
		s.register("DeleteBlogPost", p -> {
			String id = ownPost(posts, p).get("ID");
			for (Map<String, String> c : comments.where("post_id", id)) {
				dropFiles(s, COMMENT_FILES, c.get("ID"));
			}
			comments.remove("post_id", id);
			posts.remove("ID", id);
			dropFiles(s, POST_FILES, id);
			return Soap.okResult("true");
		});

		s.register("AddBlogPostComment", p -> {
			String postId = String.valueOf(Soap.intParam(p, "postid"));
			if (posts.find("ID", postId) == null) {
				throw new Soap.Fault("No such post");
			}
			String id = String.valueOf(comments.nextId("ID"));
			comments.add(Map.of("ID", id, "post_id", postId, "Author", Soap.param(p, "username"), "PostedDataTime",
					now(), "Body", Soap.param(p, "body")));
			return Soap.okResult(id);
		});
		s.register("EditBlogPostComment", p -> {
			comment(comments, p).put("Body", Soap.param(p, "body"));
			return Soap.okResult("true");
		});
		s.register("DeleteBlogPostComment", p -> {
			String id = comment(comments, p).get("ID");
			comments.remove("ID", id);
			dropFiles(s, COMMENT_FILES, id);
			return Soap.okResult("true");
		});

		s.register("DeleteFile", p -> {
			String key = Soap.param(p, "modulename") + "/" + Soap.param(p, "filename");
			if (s.uploads().remove(key) == null) {
				throw new Soap.Fault("No such file: " + key);
			}
			return Soap.okResult("true");
		});
	}

	private static String blogList(List<Map<String, String>> found) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : found) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Id", b.get("Id"));
			row.put("Title", b.get("Title"));
			rows.add(row);
		}
		return Soap.dataset("BlogsListResult", "BlogsList", rows);
	}

	private static String mayEdit(Map<String, String> row, Map<String, String> params) {
		return String.valueOf(row.get("Author").equalsIgnoreCase(params.getOrDefault("username", "")));
	}

	/** The post of blogpostid, which only its author (username) may change. */
	private static Map<String, String> ownPost(Table posts, Map<String, String> p) throws Soap.Fault {
		Map<String, String> post = posts.find("ID", String.valueOf(Soap.intParam(p, "blogpostid")));
		if (post == null) {
			throw new Soap.Fault("No such post");
		}
		if (!post.get("Author").equalsIgnoreCase(Soap.param(p, "username"))) {
			throw new Soap.Fault("Only the author may change this post");
		}
		return post;
	}

	private static Map<String, String> comment(Table comments, Map<String, String> p) throws Soap.Fault {
		Map<String, String> c = comments.find("ID", String.valueOf(Soap.intParam(p, "commentid")));
		if (c == null) {
			throw new Soap.Fault("No such comment");
		}
		return c;
	}

	/** The URL of the file kept under module/id/, "" when there is none. */
	private static String attachment(SchoolService s, String module, String id) {
		TreeSet<String> keys = new TreeSet<>();
		for (String k : s.uploads().keySet()) {
			if (k.startsWith(module + "/" + id + "/")) {
				keys.add(k);
			}
		}
		return keys.isEmpty() ? "" : s.fileUrl(keys.first());
	}

	private static void dropFiles(SchoolService s, String module, String id) {
		s.uploads().keySet().removeIf(k -> k.startsWith(module + "/" + id + "/"));
	}

	private static void seedUploads(SchoolService s, Table t, String module) throws IOException {
		for (Map<String, String> row : t.rows()) {
			String path = row.get("AttachmentFile");
			if (!path.isEmpty()) {
				s.uploads().put(module + "/" + row.get("ID") + "/" + path.substring(path.lastIndexOf('/') + 1),
						Files.readAllBytes(s.dataDir().resolve("files").resolve(path)));
			}
		}
	}

	private static String now() {
		return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date());
	}
}
