/*
 * Plain JUnit tests of the number formatter and the alarm-kind helper, run without an Android
 * runtime.
 */
package com.lordevio.toole;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolesTest {

	@Test
	public void floatDotRoundsWithUsSymbols() {
		// The float parsed from 220.55 lies just above the half, so it rounds up to 220.6.
		assertEquals("220.6", Tooles.floatDot("220.55", "0.#"));
	}

	@Test(expected = NumberFormatException.class)
	public void floatDotThrowsOnText() {
		Tooles.floatDot("--", "0.#");
	}

	@Test
	public void alarmTigNamesTheKindOfAlarm() {
		assertEquals("预警", Tooles.getAlarmTig("温度预警"));
		assertEquals("报警", Tooles.getAlarmTig("A相过流报警"));
		assertEquals("提醒", Tooles.getAlarmTig("分闸"));
		// Null gives an empty string, not 提醒.
		assertEquals("", Tooles.getAlarmTig(null));
	}
}
