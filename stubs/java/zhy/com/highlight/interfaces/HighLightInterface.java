// Stand-in for zhy.com.highlight.interfaces.HighLightInterface of the HighLight guide library
// (isanwenyu fork; not served by any registry): its two callbacks.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Called once the anchor view has been laid out, so targets can be measured. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the guide overlay is tapped. */
    interface OnClickCallback {
        void onClick();
    }
}
