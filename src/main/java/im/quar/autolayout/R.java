package im.quar.autolayout;

public final class R {
    public static final class attr {
		public static final int auto_aspectRatio=0x7f020033;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f0b002d;
    }
    public static final class string {
        public static final int app_name=0x7f0d002f;
    }
    public static final class styleable {
        /**
		 * Attributes that can be used with a AutoLayout_Layout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link im.quar.autolayout.R.attr#auto_aspectRatio im.quar.autolayout:auto_aspectRatio}</code></td><td></td></tr>
		 * </table>
		 * @see im.quar.autolayout.R.attr#auto_aspectRatio
		 */
		public static final int[] AutoLayout_Layout={
			0x7f020033
		};
		/**
		  * <p>This symbol is the offset where the {@link im.quar.autolayout.R.attr#auto_aspectRatio}
		  * attribute's value can be found in the {@link #AutoLayout_Layout} array.
		  */
		public static final int AutoLayout_Layout_auto_aspectRatio=0;
    }
}
