/*
 * Drives sticker editing in the editor with synthetic touches: select, drag, pinch to scale and
 * rotate, cancel, flip, send back, delete, deselect, and editing a text sticker. Each test gets a
 * fresh store and an editor on a 60 by 120 picture, and addSticker adds stickers by answering the
 * editor's tabs request with a provider Uri. touch builds multi-pointer MotionEvents from x,y
 * pairs; tap and pinch wrap it in common gestures. Stickers sit in container_img_stickers, where
 * the last child is the front one, and the delete and deselect buttons show through their alpha
 * whether a sticker is selected.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.ImageViewTouch;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.TextViewTouch;

@RunWith(RobolectricTestRunner.class)
public class StickersEditTest {

    /**
     * The Uri base of the app's asset provider; a sticker's file name is appended to it.
     */
    static final String PROVIDER = "content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/";

    StickerManagementActivity editor;
    RelativeLayout stickers;

    @Before
    public void openEditor() throws Exception {
        MediaStoreHost.install();
        editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        stickers = editor.findViewById(R.id.container_img_stickers);
    }

    /** The + button opens the sticker tabs; the sticker picked there comes back to the editor. */
    static View addSticker(StickerManagementActivity editor, String file) {
        editor.findViewById(R.id.fab_add_image).performClick();
        ShadowActivity.IntentForResult tabs = EditorTest.nextForResult(editor);
        assertEquals(TabStickerActivity.class.getName(), tabs.intent.getComponent().getClassName());
        // The test answers as the tabs would. The editor adds the sticker at the top, so the last
        // child is the new one.
        shadowOf(editor).receiveResult(tabs.intent, Activity.RESULT_OK, new Intent().putExtra("result", PROVIDER + file));
        RelativeLayout stickers = editor.findViewById(R.id.container_img_stickers);
        return stickers.getChildAt(stickers.getChildCount() - 1);
    }

    /** A short tap: selects a sticker and lets go of it. */
    static void tap(View view) {
        // Down and up at the same point (5,5), so the sticker sees no move, only a tap.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
    }

    static MotionEvent touch(int action, float... xy) {
        // Values come in x,y pairs; an odd trailing value is ignored. Pointer ids run 0, 1, 2 and
        // so on, in pair order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, buttons, device, edge flags, source
        // and flags are 0, and the precision is 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void anAddedStickerIsSelectedMovedPinchedAndBroughtToTheFront() throws Exception {
        View red = addSticker(editor, "sticker_red.png");
        assertTrue(red instanceof ImageViewTouch);
        // A bundled sticker is laid out 300 by 300.
        assertEquals(300, red.getLayoutParams().width);
        assertEquals(300, red.getLayoutParams().height);
        // PLImage loads off the main thread and hands the picture over on it
        StickerTabsTest.waitFor(() -> ((ImageViewTouch) red).getDrawable() != null);
        assertNotNull(((ImageViewTouch) red).getDrawable());
        ImageViewTouch blue = (ImageViewTouch) addSticker(editor, "sticker_blue.png");

        // Touching a sticker brings it to the front and makes the other stickers untouchable until
        // it is let go.
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertSame(red, stickers.getChildAt(stickers.getChildCount() - 1));
        assertFalse(blue.viewTouch.isTouchable());
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        // The finger went from (10,10) to (60,40), so the sticker moved by 50 and 30.
        assertEquals(50f, red.getTranslationX(), 0.01f);
        assertEquals(30f, red.getTranslationY(), 0.01f);

        // Pointer index 1 goes down at (160,40), 100 px right of the first finger.
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 40, 160, 40));
        // Each step turns the second finger 10 degrees further around the first and moves it 30 px
        // further out. At step 6 it is 280 px away at 60 degrees, so the checks below only ask for
        // more than 1.2x scale and more than 5 degrees of turn.
        for (int step = 1; step <= 6; step++) {
            double angle = Math.toRadians(10 * step);
            float radius = 100 + 30 * step;
            red.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40,
                    60 + (float) (radius * Math.cos(angle)), 40 + (float) (radius * Math.sin(angle))));
        }
        assertTrue(red.getScaleX() > 1.2f);
        // The scale stays uniform: both axes change together.
        assertEquals(red.getScaleX(), red.getScaleY(), 0.001f);
        assertTrue(Math.abs(red.getRotation()) > 5);

        red.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        assertTrue(blue.viewTouch.isTouchable());
    }

    /** Two fingers down, turned through the given angles with the second finger, then lifted. */
    static void pinch(View view, int... degrees) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 40));
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 60, 40, 160, 40));
        // With no angles given, the second finger is lifted where it went down, at (160,40).
        float x = 160, y = 40;
        for (int degree : degrees) {
            // The second finger stays 100 px from the first and only its angle changes, so a pinch
            // turns the sticker without scaling it.
            x = 60 + (float) (100 * Math.cos(Math.toRadians(degree)));
            y = 40 + (float) (100 * Math.sin(Math.toRadians(degree)));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40, x, y));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 60, 40, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
    }

    @Test
    public void aCancelledTouchLetsGoAndASecondPinchStartsFromItsOwnAngle() {
        View red = addSticker(editor, "sticker_red.png");
        ImageViewTouch blue = (ImageViewTouch) addSticker(editor, "sticker_blue.png");
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertFalse(blue.viewTouch.isTouchable());
        // A cancel lets go just as an up does, so the other sticker becomes touchable again.
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10, 10));
        assertTrue(blue.viewTouch.isTouchable());

        pinch(red, 40, 50, 60, 70, 65);
        float angle = red.getRotation();
        assertTrue(Math.abs(angle) > 5);
        // This pinch jumps straight to 40 degrees and stays there. The rotation must not change,
        // so any turn is counted from this pinch's own first angle, not from where the last pinch
        // ended.
        pinch(red, 40, 40, 40);
        assertEquals(angle, red.getRotation(), 0.01f);
    }

    @Test
    public void flipSendBackDeleteAndDeselectActOnTheSelectedSticker() {
        View red = addSticker(editor, "sticker_red.png");
        View blue = addSticker(editor, "sticker_blue.png");
        View flip = editor.findViewById(R.id.fab_rotate);

        flip.performClick();
        // Flip acts on the selected sticker, the last one added here, by mirroring it with scaleX
        // -1; a second flip restores it.
        assertEquals(-1f, blue.getScaleX(), 0.001f);
        flip.performClick();
        assertEquals(1f, blue.getScaleX(), 0.001f);

        editor.findViewById(R.id.fab_send_back).performClick();
        // The container has two other children ahead of the stickers, so stickers start at index
        // 2, and send back puts blue behind red.
        assertSame(blue, stickers.getChildAt(2));
        assertSame(red, stickers.getChildAt(3));
        // Send back also clears the selection, so the delete button hides.
        assertEquals(0f, editor.findViewById(R.id.fab_delete).getAlpha(), 0);

        tap(red);
        assertEquals(1f, editor.findViewById(R.id.fab_delete).getAlpha(), 0);
        editor.findViewById(R.id.fab_delete).performClick();
        // Deleting red leaves the two other children and blue.
        assertEquals(3, stickers.getChildCount());
        assertSame(blue, stickers.getChildAt(2));

        tap(blue);
        editor.findViewById(R.id.fab_deselect).performClick();
        assertEquals(0f, editor.findViewById(R.id.fab_deselect).getAlpha(), 0);
        // Deselecting clears the selected sticker's highlight to transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) blue.getBackground()).getColor());

        // a short tap on the background clears the selection too
        tap(blue);
        assertEquals(1f, editor.findViewById(R.id.fab_deselect).getAlpha(), 0);
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // The down goes through the container, while the up is fed straight into the editor's
        // onTouch, as a short background tap.
        editor.onTouch(stickers, touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(0f, editor.findViewById(R.id.fab_deselect).getAlpha(), 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aTapOnAJustAddedStickerSelectsItAndLeavesItThere() {
        View red = addSticker(editor, "sticker_red.png");
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        red.getLocationInWindow(at);
        // the editor's window takes the tap, as a finger's, near the sticker's top-left corner
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20));

        assertSame(red, stickers.getChildAt(stickers.getChildCount() - 1));
        assertEquals(1f, editor.findViewById(R.id.fab_delete).getAlpha(), 0);
    }

    @Test
    public void tappingATextStickerOpensItsDialogWhoseOkSetsTheText() {
        // A file named 0_text.png comes back as a text sticker with the placeholder text.
        View sticker = addSticker(editor, "0_text.png");
        assertTrue(sticker instanceof TextViewTouch);
        TextViewTouch text = (TextViewTouch) sticker;
        assertEquals(editor.getString(R.string.click_here_to_edit), text.getText().toString());

        tap(text);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a text sticker shows a dialog fragment tagged text_options, and its OK button
        // copies the typed text to the sticker.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("text_options")).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_text)).setText("Happy 2016");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Happy 2016", text.getText().toString());
    }
}
