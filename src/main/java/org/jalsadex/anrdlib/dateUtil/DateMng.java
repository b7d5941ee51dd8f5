package org.jalsadex.anrdlib.dateUtil;

import java.time.LocalDate;

/**
 * A Persian (solar hijri) date. It is kept as a day number, so adding days crosses months and
 * years by itself, and is shown as yyyy/MM/dd.
 */
public class DateMng {

	// Persian years at which the 33-year leap cycle breaks
	private static final int[] BREAKS = { -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
			1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178 };

	private long epochDay;

	DateMng(LocalDate greDate) {
		epochDay = greDate.toEpochDay();
	}

	public void addDays(int days) {
		epochDay += days;
	}

	@Override
	public String toString() {
		int greYear = LocalDate.ofEpochDay(epochDay).getYear();
		int year = greYear - 621;
		int[] leapAndMarch = yearStart(year);
		// days since the 1st of Farvardin of this Persian year
		long day = epochDay - LocalDate.of(greYear, 3, leapAndMarch[1]).toEpochDay();
		int month;
		if (day >= 0 && day <= 185) {
			month = 1 + (int) (day / 31);
			day = day % 31;
		} else {
			if (day >= 0) {
				day -= 186;
			} else {
				year--;
				day += 179 + (leapAndMarch[0] == 1 ? 1 : 0);
			}
			month = 7 + (int) (day / 30);
			day = day % 30;
		}
		return String.format("%04d/%02d/%02d", year, month, day + 1);
	}

	/**
	 * For a Persian year: whether the year before it is leap (1 when it is) and the day of March on
	 * which this year starts.
	 */
	private static int[] yearStart(int year) {
		int leapJ = -14;
		int jp = BREAKS[0];
		int jump = 0;
		for (int i = 1; i < BREAKS.length; i++) {
			int jm = BREAKS[i];
			jump = jm - jp;
			if (year < jm)
				break;
			leapJ += jump / 33 * 8 + jump % 33 / 4;
			jp = jm;
		}
		int n = year - jp;
		leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
		if (jump % 33 == 4 && jump - n == 4)
			leapJ++;
		int gy = year + 621;
		int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
		int march = 20 + leapJ - leapG;
		if (jump - n < 6)
			n = n - jump + (jump + 4) / 33 * 33;
		int leap = ((n + 1) % 33 - 1) % 4;
		if (leap == -1)
			leap = 4;
		return new int[] { leap, march };
	}
}
