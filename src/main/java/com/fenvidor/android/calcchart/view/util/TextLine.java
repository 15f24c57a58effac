package com.fenvidor.android.calcchart.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.ArrayList;
import java.util.List;

/**
 * A single line of text, composed of several CellText runs.
 */
public final class TextLine implements CharSequence {
	
	/**
	 * Holds at most 10 recycled lines; obtain takes from the end of the list.
	 */
	@SuppressWarnings("unchecked")
	private final static ArrayList<TextLine> pool = new ArrayList();
    /**
     * attributes of span
     */
    Paint paint;
    /** metrics */
    float totalWidth; // CellText's textWidth sum
    float maxHeight; // CellText's lineHeight max
    float baseline;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    float scale;
    public ArrayList<CellText> runs;
    
    
    /**
     * Obtains a TextLine object from the pool.
     * If the pool is empty, creates a new one.
     */
    public static TextLine obtain(Paint paint, float scale) {
    	if (!pool.isEmpty()) {
    		int lastIndex = pool.size() - 1;
    		TextLine line = pool.remove(lastIndex);
    		line.scale = scale;
    		line.paint = paint == null ? ShapePaints.createTextPaint() : paint;
    		// recycle already reset the metrics, so clearing the runs leaves an empty line.
    		line.runs.clear();
    		return line;
    	} else {
    		return new TextLine(paint, scale);
    	}
    }
    
    /**
     * Recycles a TextLine and its runs.
     */
    public static void recycle(TextLine line) {
    	// Each run goes back to the CellText pool before the line itself; lines beyond the tenth
    	// are not kept.
    	int size = line.runs.size();
    	for (int i = 0; i < size; i++) {
    		CellText text = line.runs.get(i);
    		CellText.recycle(text);
    	}
    	line.clearRuns();
    	if (pool.size() < 10) {
    		pool.add(line);
    	}
    }
    
    /**
     * Recycles TextLines.
     */
    public static void recycleAll(List<TextLine> lines) {
    	int size = lines.size();
    	for (int i = 0; i < size; i++) {
    		TextLine line = lines.get(i);
    		recycle(line);
    	}
    }
    
    public TextLine(Paint paint, float scale) {
        this.scale = scale;
        runs = new ArrayList<CellText>();
        this.paint = paint == null ? ShapePaints.createTextPaint():paint;
    }
    
    /**
     * Widths add up, while height and baseline follow the tallest run. Heights 12 and 18, with
     * descent 4 on the 18 run, give maxHeight 18 and baseline 14.
     */
    private void accumulateRun(CellText item) {
    	totalWidth += item.textWidth;

        float height = item.lineHeight;
        if (height > maxHeight) {
            maxHeight = height;
            Paint.FontMetrics metrics = fontMetrics;
            item.paint.getFontMetrics(metrics);
            baseline = maxHeight - metrics.descent;
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final char charAt(int index) {
        if (index < 0) {
            throw new StringIndexOutOfBoundsException(index);
        }

        int length = 0;
        for (CellText item : runs) {
        	length += item.length();
            // Once the running total passes index, the char lies in this run: runs of 3 and 4 with
            // index 5 give offset 2 in the second run.
            if (length > index) {
                return item.charAt(index - (length - item.length()));
            }
        }
        throw new StringIndexOutOfBoundsException(index);
    }
    public final CellText getRun(int index) {
        return runs.get(index);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final int length() {
        int l = 0;
        for (CellText item : runs) {
            l += item.length();
        }
        return l;
    }
    /**
     * Clear out the runs of this span, but does not destroy
     * span itself.
     */
    public final void clearRuns() {
    	runs.clear();
    	totalWidth = 0;
        maxHeight = 0;
        baseline = 0;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final CharSequence subSequence(int start, int end) {
        if (end < 0 || start > end) {
            throw new IndexOutOfBoundsException();
        }
        int size = runs.size();
        int lineIndex = 0;
        int index = 0;
        CellText item = null;
        // Scan to enclosed runs
        for (; lineIndex < size; lineIndex++) {
            item = runs.get(lineIndex);
            index += item.length();
            if (index > start) {
                index -= item.length();
                break;
            }
        }

        if (lineIndex >= size) {
            throw new IndexOutOfBoundsException();
        }
        
        TextLine result = TextLine.obtain(paint, scale);
        CellText tempRun;
        // A range reaching past the first run's end is built from several runs; otherwise
        // one substring is enough.
        if (index + item.length() < end) {
        	CellText startRun = item.substringFrom(start - index);
        	int startLength = index + item.length();// char length
        	while (startLength < end) {
        		result.addRun(startRun);
        		if (lineIndex + 1 >= size) {
        			throw new IndexOutOfBoundsException();
        		}
        		lineIndex++;
        		startRun = runs.get(lineIndex);
        		startLength += startRun.length();
        	}
        	// The final run is cut so the result ends exactly at end.
        	tempRun = startRun.substring(0, end - (startLength-startRun.length()));
        } else {
        	tempRun = item.substring(start - index, end - index);
        }
        result.addRun(tempRun);
        
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for (CellText item : runs) {
            builder.append(item.toString());
        }
        return builder.toString();
    }
    /**
     * Changes the zoom factor of this line.
     * 
     * @param zoom The zoom factor
     */
    public final void setScale(float zoom) {
        // An unchanged zoom returns early and keeps the cached metrics.
        if (this.scale == zoom) {
            return;
        }

        this.scale = zoom;
        maxHeight = 0;
        totalWidth = 0;

        for (CellText entry : runs) {
            entry.setZoom(zoom);
            accumulateRun(entry);
        }
    }
    /**
     * Adds All runs of another {@link TextLine} object.
     * 
     * @param line {@link TextLine} to add
     */
    public final void appendLine(TextLine line) {
        // Sync
        line.setScale(scale);

        // Copy
        int entries = line.runs.size();
        // The source line is rezoomed in place, and its run objects are shared with this line, not
        // copied.
        for (int i = 0; i < entries; i++) {
            addRun(line.getRun(i));
        }
    }
    /**
     * Adds a run to this TextLine.
     * 
     * @param text CellText
     */
    public final void addRun(CellText text) {
        // Runs are brought to this line's zoom before their width is counted, so totals stay in
        // one scale.
        if (text.zoomFactor != this.scale) {
            text.setZoom(this.scale);
        }
        runs.add(text);
        accumulateRun(text);
    }
    /**
     * Adds a text with the given font as a new run.
     */
    public final void addText(String text, CellFont font) {
    	CellText span = CellText.obtain(paint, text, font, scale);
        addRun(span);
    }
}
