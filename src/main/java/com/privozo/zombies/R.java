package com.privozo.zombies;

public final class R {

   public static final class style {

		public static final int UnityThemeSelector=0x7f0c0124;

		private style() {}
	}

	private R() {}
}
