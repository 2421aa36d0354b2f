/*
 * Turns raw touch events into drag, pinch-scale and pinch-rotate transforms that it applies
 * directly to one View's translation, scale and rotation. onTouch runs a small state machine held
 * in mode, which decides on each event whether the view is moved, scaled or rotated. reset_data
 * runs when fingers are lifted, and when a second finger joins a one-finger drag. It re-anchors
 * the drag offset from the view's current on-screen box and starts a fresh pinch. Scale and
 * rotation build up in accum_scale and accum_rotate, which rotate and ChangeFlip also change, and
 * flip mirrors both horizontally. Selection, deselection and clicks are reported through public
 * listener fields that callers assign directly.
 */
package drarorel.valdano.com.temaplatestickers.View.viewTouch;

import android.gesture.GesturePoint;
import android.gesture.GestureUtils;
import android.gesture.OrientedBoundingBox;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ViewTouch {


    private int idView = -1;
    private View v = null;
    /**
     * Holds two GesturePoints per ZOOM move frame, first finger then second; the first pair
     * anchors the pinch and the newest pair is compared with it. reset_data clears it.
     */
    private ArrayList<GesturePoint> gestureList = new ArrayList<GesturePoint>();

    private float umbra_dist = 0; //minimo de distancia para considerar que se han movido los dedos
    /**
     * Multiplier on each applied scale or rotation change, so a scale step of 0.1 adds 0.3 to
     * accum_scale.
     */
    private int speed = 3;
    private int umbral_Up_Down = 2; //cantidad de veces que se tiene que mover en una direccion para hacer feedback
    private int umbral_Left_Rigth = 2;

    private double last_scale = 0; //ultima escala
    /**
     * Zero means no baseline yet; the first computed pinch frame copies its own value in.
     */
    private double last_rotate = 0;
    /**
     * Scale actually applied to the view; a pinch never takes it below 0.05.
     */
    private float accum_scale = 1f;
    private float accum_rotate = 0f;

    /**
     * Counts consecutive growing and shrinking frames; a change is applied only once one of them
     * reaches umbral_Up_Down.
     */
    private int directionUp = 0;
    private int directionDown = 0;

    private int rotateLeft = 0;
    private int rotateRight = 0;

    /**
     * Either 1 or -1; it multiplies scaleX and rotation so the view shows mirrored horizontally.
     */
    private float flip = 1f;


    //data para el zoom
    private float offset_zoom_X = 0f;
    private float offset_zoom_Y = 0f;

    private int additional_rotation = 0; // rotacion adicional

    //estados del view
    private int mode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DRAG_ONE_FINGUER = 3;
    /**
     * ONE_FINGUER has the same value as ZOOM, so setting it leaves mode equal to ZOOM.
     */
    private static final int ONE_FINGUER = 2;


    //offsets
    private PointF start0 = new PointF(); //1°dedo
    private PointF startOffset = new PointF();     //offset por afuera
    private PointF offset = new PointF();      //offset por adentro

    /**
     * Time of the most recent ACTION_DOWN, used to detect a click on release.
     */
    private long clicked_time = 0;
    private MotionEvent last_motion = null;

    public ViewSelectedTouchListener selected_listener = null;
    public ViewDeSelectedTouchListener deselected_listener = null;
    public ViewClickTouchListener click_listener = null;

    public boolean touchable = true;

    public boolean isTouchable()
    {
        return touchable;
    }

    public void setTouchable(boolean val)
    {
        touchable = val;
    }


    //region callback interface
    public interface ViewDeSelectedTouchListener {
        void onDeSelectedView(View v);
    }

    public interface ViewSelectedTouchListener {
        void onSelectedView(View v);
    }


    public interface ViewClickTouchListener {
        void onClick();
    }

    //endregion

    public ViewTouch(View v)
    {
        this.v = v;
    }


    /**
     * Returns true in every case, consuming each event, even when touchable is false and nothing
     * changes.
     */
    public boolean onTouch(View v, MotionEvent event) {

        if(!touchable)
        {
            return true;
        }

        last_motion = event;
        // Handle touch events here...
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                clicked_time = System.currentTimeMillis();           //tiempo de ultimo click
                //le metemso al primer dedo
                //si estoy en ONE_Finguer es porque ya me sobre escribieron
                if (mode == NONE) {
                    start0.set(event.getX(), event.getY());
                    // Raw minus local gives the screen position of the view's origin; later moves
                    // use raw coordinates, which don't shift as the view itself is translated.
                    startOffset.set(event.getRawX() - event.getX(), event.getRawY() - event.getY());
                    mode = DRAG;

                    //callback
                    if(selected_listener!=null)
                    {
                        selected_listener.onSelectedView(v);
                    }

                }

                Log.d("Estado", "ACTION_DOWN");

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger on a plain drag starts a pinch; the drag anchor stays, so the
                // view keeps following the first finger.
                if(event.getPointerCount()==2 && mode==DRAG)
                {
                    mode=ZOOM;
                }
                else if(event.getPointerCount()==2 && mode==DRAG_ONE_FINGUER)
                {
                    // Coming from DRAG_ONE_FINGUER, the current first finger becomes the anchor
                    // and reset_data takes the view's current box as offset, so the view doesn't
                    // jump.
                    start0.set(event.getX(), event.getY());
                    startOffset.set(event.getRawX() - event.getX(), event.getRawY() - event.getY());
                    mode=ZOOM;
                    //ajustar el offset
                    reset_data(v);

                }


                Log.d("Estado", "ACTION_POINTER_DOWN");
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //click y deseleccion solo al levantar el ultimo dedo, o si se cancela el toque
                if (action != MotionEvent.ACTION_POINTER_UP) {
                    //es un simple accion de click
                    if(action == MotionEvent.ACTION_UP && System.currentTimeMillis()-clicked_time <300)
                    {
                        if(click_listener!=null)
                            click_listener.onClick();
                    }
                    //callback
                    if(deselected_listener!=null)
                    {
                        deselected_listener.onDeSelectedView(v);
                    }
                }

                // On POINTER_UP at least one finger remains down, so a pinch goes on.
                if (action == MotionEvent.ACTION_POINTER_UP && mode==ZOOM) //si habian dos tramo 1 y el otro lo solto
                {
                    mode = ONE_FINGUER;
                }
                else
                {
                    mode = NONE;
                }
                // Re-anchoring here makes the next touch continue from where the view now is.
                reset_data(v);  //reseteo todos

                Log.d("Estado", "ACTION_POINTER_UP");
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                Log.d("Estado", "ACTION_MOVE");
                //pase de ZOOM a dragn finguer
                if(mode==ZOOM && event.getPointerCount()==1)
                {
                    start0.set(event.getX(), event.getY());
                    startOffset.set(event.getRawX() - event.getX(), event.getRawY() - event.getY());
                    mode = DRAG_ONE_FINGUER;
                    Log.d("Estado", "ONE_FINGUER");
                }

                if (mode == DRAG_ONE_FINGUER || mode == DRAG || mode == ZOOM) {
                    //region mover view de positon
                    float px = event.getRawX() - (startOffset.x + start0.x);
                    float py = event.getRawY() - (startOffset.y + start0.y);

                    v.setTranslationX(px + offset.x);
                    v.setTranslationY(py + offset.y);
                    //endregion
                }

                if (mode == ZOOM) {

                    v.measure(0, 0);
                    Rect hitRect = new Rect();
                    v.getHitRect(hitRect);
                    //primero que nada voy acumulando los gestos
                    gestureList.add(new GesturePoint(event.getX(0) + offset.x, event.getY(0) + offset.y, System.currentTimeMillis()));
                    gestureList.add(new GesturePoint(event.getX(1) + offset.x, event.getY(1) + offset.y, System.currentTimeMillis()));

                    //me armo el gestureStore
                    if (gestureList.size() >= 4) {
                        OrientedBoundingBox box1;
                        OrientedBoundingBox box2;

                        //Extraigo los dos gestfos mas nuevos
                        ArrayList<GesturePoint> gest2 = new ArrayList<GesturePoint>(gestureList.subList(gestureList.size() - 2, gestureList.size()));
                        //busco el anterior
                        ArrayList<GesturePoint> gest1 = new ArrayList<GesturePoint>(gestureList.subList(0, 2));

                        box2 = GestureUtils.computeOrientedBoundingBox(gest2);
                        box1 = GestureUtils.computeOrientedBoundingBox(gest1);

                        // With two points the box width follows the distance between the fingers,
                        // so 100 px apart at the start and 120 now give scale1 1.2.
                        float scale1 = box2.width / box1.width;

                        float rotation1 = box2.orientation - box1.orientation;
                        Log.d("Rotation", "Box1: " + box2.orientation);
                        Log.d("Rotation", "Box2: " + box1.orientation);
                        Log.d("Rotation", "Diff: " + (box2.orientation - box1.orientation));
                        // After reset_data last_scale is zero, so the first computed frame becomes
                        // its own baseline and nothing jumps.
                        if (last_scale == 0)
                            last_scale = scale1;
                        if (last_rotate == 0)
                            last_rotate = rotation1;

                        //scale
                        if (Math.abs(Math.abs(box2.width) - Math.abs(box1.width)) > umbra_dist) {
                            // Each growing frame raises directionUp and wears directionDown down;
                            // if both end up positive they are cleared together.
                            if (last_scale <= scale1 && directionUp <= umbral_Up_Down) {
                                directionUp++;
                                directionDown = (directionDown <= 0) ? 0 : directionDown - 1;
                            }
                            if (last_scale > scale1 && directionDown <= umbral_Up_Down) {
                                directionDown++;
                                directionUp = (directionUp <= 0) ? 0 : directionUp - 1;
                            }

                            if (directionDown > 0 && directionUp > 0) {
                                directionDown = 0;
                                directionUp = 0;
                            }


                            // Two growing frames in a row are needed: directionUp goes 1 then 2,
                            // and only the second frame's change is applied; last_scale 1.1 and
                            // scale1 1.2 with speed 3 add 0.3, then the counters restart.
                            if ((directionUp >= umbral_Up_Down && last_scale < scale1) ||
                                    (directionDown >= umbral_Up_Down && last_scale > scale1)) {
                                directionDown = 0;
                                directionUp = 0;
                                accum_scale += (scale1 - last_scale) * speed;
                                accum_scale = (accum_scale < 0.05f) ? 0.05f : accum_scale;
                            }

                            // scaleX carries flip so a mirrored view stays mirrored while it
                            // scales.
                            v.setScaleX(accum_scale * flip);
                            v.setScaleY(accum_scale);
                            //seteo los ultimos valores
                            last_scale = scale1;
                        }
                        //rotate
                        if (Math.abs(Math.abs(rotation1) - Math.abs(last_rotate)) > 0.1f) {
                            if (last_rotate <= rotation1 && rotateLeft <= umbral_Left_Rigth) {
                                rotateLeft++;
                                rotateRight = (rotateRight <= 0) ? 0 : rotateRight - 1;
                            }
                            if (last_rotate > rotation1 && rotateRight <= umbral_Left_Rigth) {
                                rotateRight++;
                                rotateLeft = (rotateLeft <= 0) ? 0 : rotateLeft - 1;
                            }

                            if (rotateRight > 0 && rotateLeft > 0) {
                                rotateRight = 0;
                                rotateLeft = 0;
                            }


                            if ((rotateLeft >= umbral_Left_Rigth && last_rotate < rotation1) ||
                                    (rotateRight >= umbral_Left_Rigth && last_rotate > rotation1)) {
                                rotateRight = 0;
                                rotateLeft = 0;
                                // Only the firing frame's change, times speed, is added, as in the
                                // scale path.
                                accum_rotate += (rotation1 - last_rotate) * speed;
                            }


                            // Multiplying by flip reverses the rotation direction for a mirrored
                            // view.
                            v.setRotation(accum_rotate * flip);
                            last_rotate = rotation1;
                        }
                    }


                }


            }

            break;
        }


        return true;

    }


    /**
     * The view shows exactly degrees now, while accum_rotate grows by degrees, so the next pinch
     * rotation or ChangeFlip redraws from the accumulated value.
     */
    public void rotate(int degrees) {
        v.setRotation(degrees);
        v.invalidate();
        v.requestLayout();

        accum_rotate += degrees;
    }


    private void reset_data(View v) {
        v.measure(0, 0);
        Rect hitRect = new Rect();
        v.getHitRect(hitRect);

        // getHitRect includes scale and rotation; adding half the size difference back removes the
        // growth about the centre, giving the untransformed position that drags start from. Left
        // 40 with hit width 200 for a 100-wide view gives offset x 90.
        offset.set(hitRect.left + (hitRect.width() - v.getWidth()) / 2, hitRect.top + (hitRect.height() - v.getHeight()) / 2);
        gestureList.clear();
        // The next pinch starts from its own first frame, as the scale does.
        last_scale = 0;
        last_rotate = 0;
    }

    /**
     * Toggles flip and reapplies scale and rotation with it; a positive rotation is added to
     * accum_rotate first, while zero or negative values are ignored.
     */
    public void ChangeFlip(int rotation)
    {
        flip *= -1;//flip horizontal
        v.setScaleX(accum_scale * flip);
        v.setScaleY(accum_scale);

        if(rotation>0) //cambio la rotacion
            accum_rotate+=rotation;
        v.setRotation(accum_rotate*flip);

        v.invalidate();
        v.requestLayout();
    }
}
