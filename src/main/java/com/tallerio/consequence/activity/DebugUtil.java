/*
 * Joins coordinates as "x/y" pairs separated by commas, for example (1,2) and (3,4) give
 * "1/2,3/4"; an empty list gives an empty string.
 */
package com.tallerio.consequence.activity;

import com.tallerio.consequence.domain.Coord;

import java.util.List;

public class DebugUtil {

	public static String velocitiesToString(List<Coord> velocities) {
		StringBuilder cb = new StringBuilder();
		for (Coord coord : velocities) {
			cb.append(coord.x).append("/").append(coord.y).append(",");
		}
		// Drops the comma left after the last pair.
		if (cb.length() > 0) {
			int lastPos = cb.length() - 1;
			if (cb.charAt(lastPos) == ',') {
				cb.deleteCharAt(lastPos);
			}
		}
		return cb.toString();
	}

}
