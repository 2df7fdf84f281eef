package com.welrelio.onslowconnect.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Part of the stand-in school service. One tab-separated data file held in memory: the first line names the columns, each further
 * line is a row. Lines starting with '#' and blank lines are skipped; missing trailing cells are
 * "". In a cell, \t \n and \\ stand for tab, newline and backslash. Changes stay in memory.
 * Not thread-safe by itself: SOAP and upload handlers run one at a time.
 */
public final class Table {
	private final List<String> columns;
	private final List<Map<String, String>> rows = new ArrayList<>();

	private Table(List<String> columns) {
		this.columns = Collections.unmodifiableList(columns);
	}

	public static Table load(Path file) throws IOException {
		Table t = null;
		int n = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (t == null) {
				t = new Table(new ArrayList<>(Arrays.asList(cells)));
				continue;
			}
			if (cells.length > t.columns.size()) {
				throw new IOException(file + ":" + n + ": " + cells.length + " cells, " + t.columns.size() + " columns");
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < t.columns.size(); i++) {
				row.put(t.columns.get(i), i < cells.length ? unescape(cells[i]) : "");
			}
			t.rows.add(row);
		}
		if (t == null) {
			throw new IOException(file + ": no header line");
		}
		return t;
	}

	public List<String> columns() {
		return columns;
	}

	/** The live rows, in file order; edit them or the list directly. */
	public List<Map<String, String>> rows() {
		return rows;
	}

	/** The first row whose column equals value, or null. */
	public Map<String, String> find(String column, String value) {
		for (Map<String, String> r : rows) {
			if (Objects.equals(r.get(column), value)) {
				return r;
			}
		}
		return null;
	}

	/** Every row whose column equals value (a new list holding the live rows). */
	public List<Map<String, String>> where(String column, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			if (Objects.equals(r.get(column), value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Appends a row with every column (absent ones ""), returns it. */
	public Map<String, String> add(Map<String, String> values) {
		Map<String, String> row = new LinkedHashMap<>();
		for (String c : columns) {
			row.put(c, values.getOrDefault(c, ""));
		}
		rows.add(row);
		return row;
	}

	/** Removes every row whose column equals value; returns how many. */
	public int remove(String column, String value) {
		int before = rows.size();
		rows.removeIf(r -> Objects.equals(r.get(column), value));
		return before - rows.size();
	}

	/** One more than the largest int in column (non-numbers ignored), at least 1. */
	public int nextId(String column) {
		int max = 0;
		for (Map<String, String> r : rows) {
			try {
				max = Math.max(max, Integer.parseInt(r.get(column).trim()));
			} catch (RuntimeException e) {
				// not a number
			}
		}
		return max + 1;
	}

	private static String unescape(String s) {
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char d = s.charAt(++i);
				sb.append(d == 't' ? '\t' : d == 'n' ? '\n' : d == '\\' ? '\\' : d);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
