package com.webengage.we_personalization_flutter;

public final class R {
	private R() {
	}

	public static final class id {
		private id() {
		}

		public static int weinline_widget = 0x7f0a0640;
	}

	public static final class layout {
		private layout() {
		}

		public static int layout_inlineviewwidget = 0x7f0d00eb;
	}

	public static final class style {
		private style() {
		}

		public static int InlineViewTheme = 0x7f140166;
	}
}
