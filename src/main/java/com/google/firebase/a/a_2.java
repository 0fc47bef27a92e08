/*
 * Holds one cs instance, which is first passed to the static c.a call and then kept in a final
 * field; the three nested classes are empty.
 */
package com.google.firebase.a;

import com.google.android.gms.internal.cs;

public final class a_2
{
	private final cs a;

	public a_2(cs paramCs)
	{
		com.google.android.gms.common.internal.c.a(paramCs);
		this.a = paramCs;
	}

	public static class c
	{
	}

	public static class b
	{
	}

	public static class a_3
	{
	}
}
