package org.jalsadex.anrdlib.dateUtil;

import android.content.Context;

import java.time.LocalDate;

public class DateFactory {

	/**
	 * greDate is a Gregorian date, year, month and day in that order, as the payment server sends
	 * it ("2026-12-17", or with a time after it).
	 */
	public static DateMng greDateToPersian(Context context, String greDate) {
		String[] parts = greDate.trim().split("\\D+");
		return new DateMng(LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2])));
	}
}
