/*
 * Draws a popup marker on a combined chart for the highlighted bar. refreshContent passes the
 * entry's BarEntryGroup to a ChartRenderer to fill the inflated view, or hides the view when the
 * entry data is not a group. getOffsetForDrawingAtPoint places the marker below the touched point
 * when there is too little room above it, and above it otherwise. It also moves the marker
 * centred, left of or right of the point to keep it inside the chart. draw builds a
 * semi-transparent white bubble with a theme-colored outline whose arrow points at the touch, then
 * draws the view at the same offset, so both methods must keep their thresholds in step.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import app.util.ThemeHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import usage.ChartRenderer;

public class ScmBarMarkerView extends MarkerView
{
    private int dataSetIndex;
    private int lastIndex = -1;
    private ChartRenderer markerRenderer;

    public ScmBarMarkerView(Context context, int markerResourceId, CombinedChart chart, ChartRenderer renderer)
    {
        super(context, markerResourceId);
        setChartView(chart);
        markerRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY)
    {
        Paint paint = new Paint();
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // color it recognises.
        paint.setColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));

        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        // The ARGB string is white with partial alpha, so the chart shows faintly through the
        // bubble fill.
        paint2.setColor(Color.parseColor("#AAFFFFFF"));

        float width = (float)getWidth();
        float height = (float)getHeight();

        MPPointF tempPoint = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();

        Path path = new Path();
        // height of the arrow pointing at the bar
        float offset = 3.0f * 10.0f;

        // Less than the marker height plus 40 px above the point, so the bubble hangs below it.
        // For example, with height 100 and posY 60, 60 < 140 gives offset y 40, and the arrow tip
        // at local y -30 lands at posY + 10.
        if (posY < height + 4.0f * 10.0f)
        {
            // marker below the point, arrow on the top edge
            path = new Path();
            path.moveTo(0.0f, 0.0f);

            // The marker fits centred on both sides. With width 200, posX 500 and chart width
            // 1080, the offset x is -100 and the tip at local x 100 lands exactly on posX.
            if (posX > width / 2.0f && getChartView().getWidth() > posX + width / 2.0f)
            {
                path.lineTo(width / 2.0f - 20.0f, 0.0f);
                path.lineTo(width / 2.0f, -offset);
                path.lineTo(width / 2.0f + 20.0f, 0.0f);
            }
            else if (posX > width)
            {
                path.lineTo(width - 40.0f, 0.0f);
                path.lineTo(width, -offset);
                path.lineTo(width, 0.0f);
            }
            else
            {
                // The default case has offset x 0, so the tip at the left corner sits on posX.
                path.lineTo(0.0f, -offset);
                path.lineTo(40.0f, 0.0f);
            }

            path.lineTo(0.0f + width, 0.0f);
            path.lineTo(0.0f + width, 0.0f + height);
            path.lineTo(0.0f, 0.0f + height);
            path.lineTo(0.0f, 0.0f);
            // Local path coordinates are moved to screen space with the same offset that the view
            // content is drawn at.
            path.offset(tempPoint.x + posX, tempPoint.y + posY);
        }
        else
        {
            // marker above the point, arrow on the bottom edge
            path = new Path();
            path.moveTo(0.0f, 0.0f);
            path.lineTo(0.0f + width, 0.0f);
            path.lineTo(0.0f + width, 0.0f + height);

            if (posX > width / 2.0f && getChartView().getWidth() > posX + width / 2.0f)
            {
                path.lineTo(width / 2.0f + 20.0f, 0.0f + height);
                // The tip lies 30 px below the bubble. With the offset y of -height - 43, it ends
                // 13 px above the touched point.
                path.lineTo(width / 2.0f, height + 4.0f * 10.0f - 10.0f);
                path.lineTo(width / 2.0f - 20.0f, 0.0f + height);
            }
            else if (posX + width > getChartView().getWidth())
            {
                path.lineTo(width, height + 4.0f * 10.0f - 10.0f);
                path.lineTo(width - 40.0f, 0.0f + height);
            }
            else
            {
                path.lineTo(40.0f, 0.0f + height);
                path.lineTo(0.0f, height + 4.0f * 10.0f - 10.0f);
            }

            path.lineTo(0.0f, 0.0f + height);
            path.lineTo(0.0f, 0.0f);
            path.offset(tempPoint.x + posX, tempPoint.y + posY);
        }

        // The fill is drawn first so that the outline stroke paints over its edge.
        canvas.drawPath(path, paint2);
        canvas.drawPath(path, paint);
        // The translation makes the view's own draw render the inflated layout at the bubble's
        // top-left corner; restoreToCount undoes it.
        canvas.translate(posX + tempPoint.x, posY + tempPoint.y);

        draw(canvas);

        canvas.restoreToCount(saveId);
        // Every marker draw asks the chart to redraw again.
        getChartView().invalidate();
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight)
    {
        super.refreshContent(entry, highlight);
        dataSetIndex = highlight.getDataSetIndex();

        // Only entries whose data the group builder replaced with a BarEntryGroup are rendered;
        // any other data hides the marker view.
        if (entry.getData() instanceof BarEntryGroup)
        {
            markerRenderer.render(
                    (BarEntryGroup)entry.getData(),
                    entry,
                    highlight,
                    this
            );
        }
        else
        {
            setVisibility(View.GONE);
        }
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY)
    {
        // The x and y fields are written on the point that getOffset returns, not on a new point.
        MPPointF offsetTemp = getOffset();

        float width  = (float)getWidth();
        float height = (float)getHeight();

        if (posY <= height + 4.0f * 10.0f)
        {
            offsetTemp.y = 4.0f * 10.0f;
        }
        else
        {
            // The extra 3 px keeps the bubble's bottom edge clear of the arrow tip's reach above
            // the point.
            offsetTemp.y = (-height) - 4.0f * 10.0f - 3.0f;
        }

        if (posX > width / 2.0f && getChartView().getWidth() > posX + width / 2.0f)
        {
            offsetTemp.x = (-width) / 2.0f;
        }
        else if (posX > width)
        {
            offsetTemp.x = -width;
        }
        else
        {
            offsetTemp.x = 0.0f;
        }

        return offsetTemp;
    }
}
