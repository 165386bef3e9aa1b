/*
 * Builds closed android.graphics.Path outlines of rectangles whose corners are rounded with
 * quadratic curves. Both roundedRect overloads take the rectangle as cx, cy, right, bottom and
 * clamp the radii so that opposing corners cannot overlap. They then trace the outline
 * counterclockwise from the right edge using relative moves, so each step starts where the
 * previous one ended. The first overload uses one radius pair for every corner and a flag per
 * corner, while the second takes a separate radius for each corner.
 */
package com.calverio.life.view.shadow.shadow;

import android.graphics.Path;

final class ShapeUtils {

    /**
     * Radii are clamped on each axis separately: rxLeft to half the width, ryTop to half the
     * height. For example, cx=0, cy=0, right=100, bottom=40, rxLeft=30, ryTop=30 gives ryTop=20,
     * widthMinusCorners 40 and heightMinusCorners 0.
     */
    static Path roundedRect(float cx, float cy, float right, float bottom, float rxLeft, float ryTop, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Path path = new Path();
        if (rxLeft<0) rxLeft=0;
        if (ryTop<0) ryTop=0;
        float w = right - cx;
        float h = bottom - cy;
        if (rxLeft > w / 2f)
            rxLeft = w / 2;
        if (ryTop > h / 2f)
            ryTop = h / 2;
        float widthMinusCorners = (w - (2 * rxLeft));
        float heightMinusCorners = (h - (2 * ryTop));

        path.moveTo(right, cy + ryTop);

        // A rounded corner is a quadratic curve whose control point is the sharp corner itself. An
        // unrounded one reaches the same end point with two straight segments, so the edges that
        // follow line up either way.
        if (topRight) {
            path.rQuadTo(0, -ryTop, -rxLeft, -ryTop);  //top-right corner
        }else {
            path.rLineTo(0, -ryTop);
            path.rLineTo(-rxLeft,0);
        }
        path.rLineTo(-widthMinusCorners, 0);

        if (topLeft) {
            path.rQuadTo(-rxLeft, 0, -rxLeft, ryTop);  //top-left corner
        }else {
            path.rLineTo(-rxLeft,0);
            path.rLineTo(0, ryTop);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bottomLeft) {
            path.rQuadTo(0, ryTop, rxLeft, ryTop); //bottom-left corner
        }else {
            path.rLineTo(0, ryTop);
            path.rLineTo(rxLeft,0);
        }
        path.rLineTo(widthMinusCorners, 0);

        if (bottomRight) {
            path.rQuadTo(rxLeft, 0, rxLeft, -ryTop); //bottom-right corner
        }else {
            path.rLineTo(rxLeft,0);
            path.rLineTo(0, -ryTop);
        }
        path.rLineTo(0, -heightMinusCorners);

        path.close();//Given close, last lineto can be removed.

        return path;
    }

    static Path roundedRect(float cx, float cy, float right, float bottom, float rxLeftTop, float rxRightTop, float rxRightBottom, float rxLeftBottom) {

        Path path = new Path();


        // Negative radii become 0, and each radius is then limited to half the shorter side. This
        // keeps the straight edge lengths computed below, such as w - rightTop - leftTop, from
        // going negative.
        float leftTop = rxLeftTop, rightTop = rxRightTop, rightBottom = rxRightBottom, leftBottom = rxLeftBottom;
        // validate input
        if (leftTop<0) leftTop=0;
        if (rightTop<0) rightTop=0;
        if (rightBottom<0) rightBottom=0;
        if (leftBottom<0) leftBottom=0;

        float w = right - cx;
        float h = bottom - cy;
        // With w=100 and h=40, maxRadius is 20, so a leftTop of 30 becomes 20 and the top edge
        // between two such corners is 60 long.
        float maxRadius = Math.min(w, h) / 2f;

        if (leftTop > maxRadius) leftTop = maxRadius;
        if (rightTop > maxRadius) rightTop = maxRadius;
        if (rightBottom > maxRadius) rightBottom = maxRadius;
        if (leftBottom > maxRadius) leftBottom = maxRadius;

        // draw shape
        if(w==h&&leftTop==rightTop&&rightTop==rightBottom&&rightBottom==leftBottom&&leftTop==maxRadius){
            //正方形且四个圆角都等于边长的一半，就是圆形了
            path.addCircle(cx+maxRadius,cy+maxRadius,maxRadius, Path.Direction.CW);
        }else {
            // Reached unless the shape is square and all four radii equal half its side. That case
            // becomes a circle of that diameter touching the left and top edges.
            path.moveTo(right, cy + rightTop);

            // A zero radius takes the else branch, whose two segments have zero length, so that
            // corner stays sharp.
            if (rightTop > 0) {
                path.rQuadTo(0, -rightTop, -rightTop, -rightTop);  //top-right corner
            }else {
                path.rLineTo(0, -rightTop);
                path.rLineTo(-rightTop,0);
            }
            path.rLineTo(-(w - rightTop - leftTop), 0);

            if (leftTop > 0) {
                path.rQuadTo(-leftTop, 0, -leftTop, leftTop);  //top-left corner
            }else {
                path.rLineTo(-leftTop,0);
                path.rLineTo(0, leftTop);
            }

            path.rLineTo(0, h - leftTop - leftBottom);

            if (leftBottom > 0) {
                path.rQuadTo(0, leftBottom, leftBottom, leftBottom); //bottom-left corner
            }else {
                path.rLineTo(0, leftBottom);
                path.rLineTo(leftBottom,0);
            }
            path.rLineTo(w - leftBottom - rightBottom, 0);

            if (rightBottom > 0) {
                path.rQuadTo(rightBottom, 0, rightBottom, -rightBottom); //bottom-right corner
            }else {
                path.rLineTo(rightBottom,0);
                path.rLineTo(0, -rightBottom);
            }
            path.rLineTo(0, -(h - rightBottom - rightTop));

            path.close();//Given close, last lineto can be removed.

        }
        return path;
    }
}
