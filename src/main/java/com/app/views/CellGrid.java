package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A square 3x3 grid that records the cells a finger touches, in order; the pattern, picture and
 * paint locks draw on it. Dragging records the cells passed over (near a cell's centre only, each
 * cell once, for a pattern) and hands them to the lock view when the finger lifts; tapping records
 * one cell a tap and the lock view takes {@link #entry()} itself.
 */
public class CellGrid extends View {
    /**
     * Cell indices 0..8 in the order recorded, row by row: 0 is top left and 8 is bottom right.
     */
    protected final ArrayList<Integer> cells = new ArrayList<>();
    /** The finger's track while dragging. */
    protected final Path stroke = new Path();
    private final Paint linePaint = new Paint();
    private final LockView lockView;
    private final boolean drag;
    private final boolean centreOnly;

    public CellGrid(Context context, LockView lockView, boolean drag, boolean centreOnly) {
        super(context);
        this.lockView = lockView;
        this.drag = drag;
        this.centreOnly = centreOnly;
        // Half-transparent white.
        linePaint.setColor(0x80FFFFFF);
        linePaint.setStrokeWidth(2);
    }

    /**
     * The cells as digits, e.g. a drag over top-left, top-middle, centre gives "014".
     */
    public String entry() {
        StringBuilder entry = new StringBuilder();
        for (int cell : cells) {
            entry.append(cell);
        }
        return entry.toString();
    }

    public void clear() {
        cells.clear();
        stroke.reset();
        invalidate();
    }

    protected float cellSize() {
        return getWidth() / 3f;
    }

    protected float centreX(int cell) {
        return (cell % 3 + 0.5f) * cellSize();
    }

    protected float centreY(int cell) {
        return (cell / 3 + 0.5f) * cellSize();
    }

    /** Called for each cell as it is recorded. */
    protected void onCellAdded(int cell) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        // With an unspecified height only the width counts. Otherwise the smaller side keeps the
        // grid square.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(i * cellSize(), 0, i * cellSize(), getHeight(), linePaint);
            canvas.drawLine(0, i * cellSize(), getWidth(), i * cellSize(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (drag) {
                // Each drag starts a fresh entry. Taps keep adding cells until the lock view calls
                // clear().
                clear();
                stroke.moveTo(x, y);
            }
            addCell(x, y);
        } else if (action == MotionEvent.ACTION_MOVE && drag) {
            stroke.lineTo(x, y);
            addCell(x, y);
        } else if (action == MotionEvent.ACTION_UP && drag) {
            // Handed on even when empty, e.g. a drag that touched no cell; onEntry then reports
            // the empty entry.
            lockView.onEntry(entry());
        }
        invalidate();
        return true;
    }

    private void addCell(float x, float y) {
        // Points outside the view would give indices outside 0..8.
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return;
        }
        // E.g. at width 300, cellSize is 100, and a touch at (250, 120) is row 1, column 2: cell
        // 5.
        int cell = (int) (y / cellSize()) * 3 + (int) (x / cellSize());
        // For a pattern, a cell counts only within a third of a cell of its centre (33px at width
        // 300), and never twice. This lets a drag pass a cell's edge without recording it.
        if (centreOnly && (cells.contains(cell)
                || Math.hypot(x - centreX(cell), y - centreY(cell)) > cellSize() / 3)) {
            return;
        }
        // Moving within one cell would otherwise record it on every event. Two taps in a row on
        // one cell also record it once.
        if (!cells.isEmpty() && cells.get(cells.size() - 1) == cell) {
            return;
        }
        cells.add(cell);
        onCellAdded(cell);
    }
}
