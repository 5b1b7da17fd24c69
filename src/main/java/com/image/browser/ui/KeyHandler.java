/*
 * Dispatches keys for a screen: handle maps d-pad, back, centre and enter keys to the abstract up,
 * down, left, right, back and ok actions, and keyUpHandler forwards every key but BACK to onKeyUp.
 * Both return true for every key. The four neighbour finders scan the named siblings of an actor
 * in its parent group and return the name of the nearest one in a direction for the caller to
 * focus. A candidate must pass Tool.checkLine and reach a Tool.lineCloss value of half either
 * actor's size.
 */
package com.image.browser.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.image.browser.utils.Tool;

public abstract class KeyHandler {
    protected BaseScreen mScreen;


    public KeyHandler(BaseScreen sc) {
        mScreen = sc;
    }

    /**
     * 按键弹起
     */
    public boolean keyUpHandler(int keyCode) {
        switch (keyCode) {
            case Keys.BACK:
                break;
            default:
                onKeyUp(keyCode);
        }
        return true;
    }

    /**
     * An action that throws is swallowed, so the key is still reported handled; unlisted keys run
     * no action.
     */
    public boolean handle(int keyCode) {

        switch (keyCode) {
            case Keys.DPAD_UP:
                try {
                    up();
                } catch (Exception e) {

                }
                break;
            case Keys.DPAD_DOWN:
                try {
                    down();
                } catch (Exception e) {

                }
                break;
            case Keys.DPAD_LEFT:
                try {
                    left();
                } catch (Exception e) {

                }
                break;
            case Keys.DPAD_RIGHT:
                try {
                    right();
                } catch (Exception e) {

                }
                break;
            case Keys.BACK:
                try {
                    back();
                } catch (Exception e) {

                }
                break;
            case Keys.DPAD_CENTER:
            case Keys.ENTER:
                try {
                    ok();
                } catch (Exception e) {

                }
                break;
        }

        return true;

    }

    // 处理按键弹起
    protected abstract void onKeyUp(int kcode);

    protected abstract void up();

    protected abstract void down();

    protected abstract void left();

    protected abstract void right();

    protected abstract void ok();

    protected abstract void back();

    /**
     * The actor must have a parent group, or the loop throws. Converting the local point (0,0)
     * gives an unrotated, unscaled actor's bottom-left corner in parent coordinates. Only siblings
     * at or left of a's x count, and the smallest distance wins. Example: with a at x=500 and
     * aligned siblings at 300 and 100, lx is 200 and 400, so the one at 300 is chosen.
     */
    public String leftOf(Actor a) {
        if (a == null)
            return null;

        String focusName = null;

        Vector2 vt;
        Vector2 vt1 = new Vector2();

        a.localToParentCoordinates(vt1);

        float w1 = a.getWidth();
        float w2;
        float h1 = a.getHeight();
        float h2 = 0;
        float ly;
        float lx;
        float rx = Float.MAX_VALUE;
        float ry = 0;
        float top = Float.MAX_VALUE;

        Group group = a.getParent();

        for (Actor aTemp : group.getChildren()) {
            if (a.equals(aTemp))
                continue;

            vt = null;

            if (null != aTemp.getName()) {
                vt = new Vector2();
                aTemp.localToParentCoordinates(vt);

                w2 = aTemp.getWidth();
                h2 = aTemp.getHeight();

                lx = vt1.x - vt.x;

                if (lx < 0)
                    continue;

                if (Tool.checkLine(vt1.y, h1, vt.y, h2)) {

                    ly = Tool.lineCloss(vt1.y, h1, vt.y, h2);
                    // A tie in distance goes to the lower sibling or the one with the larger
                    // lineCloss value; the half-size test below still has to pass.
                    if (lx < rx || (lx == rx && (vt.y < top || ly > ry))) {

                        if (ly >= h2 / 2 || ly >= h1 / 2) {
                            top = vt.y;
                            rx = lx;
                            ry = ly;
                            focusName = aTemp.getName();
                        }
                    }
                }

            }
        }

        return focusName;
    }

    /**
     * Mirrors leftOf with lx = candidate x minus a's x, so only siblings at or right of a count.
     */
    public String rightOf(Actor a) {
        if (a == null)
            return null;

        String focusName = null;

        Vector2 vt;
        Vector2 vt1 = new Vector2();

        a.localToParentCoordinates(vt1);

        float w1 = a.getWidth();
        float w2;
        float h1 = a.getHeight();
        float h2 = 0;
        float ly;
        float lx;
        float rx = Float.MAX_VALUE;
        float ry = 0;
        float top = Float.MAX_VALUE;

        Group group = a.getParent();

        for (Actor aTemp : group.getChildren()) {
            if (a.equals(aTemp))
                continue;

            vt = null;

            if (null != aTemp.getName()) {
                vt = new Vector2();
                aTemp.localToParentCoordinates(vt);

                w2 = aTemp.getWidth();
                h2 = aTemp.getHeight();

                lx = vt.x - vt1.x;

                if (lx < 0)
                    continue;

                if (Tool.checkLine(vt1.y, h1, vt.y, h2)) {

                    ly = Tool.lineCloss(vt1.y, h1, vt.y, h2);
                    if (lx < rx || (lx == rx && (vt.y < top || ly > ry))) {

                        if (ly >= h2 / 2 || ly >= h1 / 2) {
                            top = vt.y;
                            rx = lx;
                            ry = ly;
                            focusName = aTemp.getName();
                        }
                    }
                }

            }
        }

        return focusName;
    }

    /**
     * Compares along y: lx = a's y minus the candidate's y, so only siblings whose bottom edge is
     * at or below a's count. Spans are checked on x and widths, and ties go to the smaller x.
     */
    public String aboveOf(Actor a) {
        if (a == null)
            return null;

        String focusName = null;

        Vector2 vt;
        Vector2 vt1 = new Vector2();

        a.localToParentCoordinates(vt1);

        float w1 = a.getWidth();
        float w2;
        float h1 = a.getHeight();
        float h2 = 0;
        float ly;
        float lx;
        float rx = Float.MAX_VALUE;
        float ry = 0;
        float left = Float.MAX_VALUE;

        Group group = a.getParent();

        for (Actor aTemp : group.getChildren()) {
            if (a.equals(aTemp))
                continue;

            vt = null;

            if (null != aTemp.getName()) {
                vt = new Vector2();
                aTemp.localToParentCoordinates(vt);

                w2 = aTemp.getWidth();
                h2 = aTemp.getHeight();

                lx = vt1.y - vt.y;

                if (lx < 0)
                    continue;

                if (Tool.checkLine(vt1.x, w1, vt.x, w2)) {

                    ly = Tool.lineCloss(vt1.x, w1, vt.x, w2);
                    if (lx < rx || (lx == rx && (vt.x < left || ly > ry))) {

                        if (ly >= w2 / 2 || ly >= w1 / 2) {
                            left = vt.x;
                            rx = lx;
                            ry = ly;
                            focusName = aTemp.getName();
                        }
                    }
                }

            }
        }

        return focusName;
    }

    /**
     * The same as aboveOf with the difference reversed, so only siblings whose bottom edge is at
     * or above a's count.
     */
    public String downOf(Actor a) {
        if (a == null)
            return null;

        String focusName = null;

        Vector2 vt;
        Vector2 vt1 = new Vector2();

        a.localToParentCoordinates(vt1);

        float w1 = a.getWidth();
        float w2;
        float h1 = a.getHeight();
        float h2 = 0;
        float ly;
        float lx;
        float rx = Float.MAX_VALUE;
        float ry = 0;
        float left = Float.MAX_VALUE;

        Group group = a.getParent();

        for (Actor aTemp : group.getChildren()) {
            if (a.equals(aTemp))
                continue;

            vt = null;

            if (null != aTemp.getName()) {
                vt = new Vector2();
                aTemp.localToParentCoordinates(vt);

                w2 = aTemp.getWidth();
                h2 = aTemp.getHeight();

                lx = vt.y - vt1.y;

                if (lx < 0)
                    continue;

                if (Tool.checkLine(vt1.x, w1, vt.x, w2)) {

                    ly = Tool.lineCloss(vt1.x, w1, vt.x, w2);
                    if (lx < rx || (lx == rx && (vt.x < left || ly > ry))) {

                        if (ly >= w2 / 2 || ly >= w1 / 2) {
                            left = vt.x;
                            rx = lx;
                            ry = ly;
                            focusName = aTemp.getName();
                        }
                    }
                }
            }
        }

        return focusName;
    }

}
