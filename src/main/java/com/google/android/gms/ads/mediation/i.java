/*
 * Abstract base that keeps two boolean flags and one Bundle, gives each a final getter, sets the
 * flags through final setters, and leaves four hooks empty for subclasses: one with no arguments
 * and three taking a View.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.po;

@po
public abstract class i
{
	protected boolean b;
	protected Bundle c;
	protected boolean a;

	public i()
	{
		// The Bundle is created once here, and c() hands back this same instance, so a change a
		// caller makes to it changes this object's state.
		this.c = new Bundle();
	}

	public final Bundle c()
	{
		return this.c;
	}

	public final boolean b()
	{
		return this.b;
	}

	public final boolean a()
	{
		return this.a;
	}

	public void d()
	{
	}

	public void a(View paramView)
	{
	}

	public void b(View paramView)
	{
	}

	public void c(View paramView)
	{
	}

	public final void b(boolean paramBoolean)
	{
		this.b = paramBoolean;
	}

	public final void a(boolean paramBoolean)
	{
		this.a = paramBoolean;
	}
}
