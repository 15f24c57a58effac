/*
 * Turns the per-row outline levels of a sheet, or the per-range levels of a column table, into
 * grouped ranges stored by level in an ElementBuckets. Each build walks the indices in order and
 * keeps a stack of open levels. A deeper level pushes one OutlineLevel per new depth, starting at
 * the index plus one. A shallower level, a missing row or range, or the end of the walk pops the
 * deeper levels through closeLevels, which records each one as an OrderedKey of start, closing
 * index and level. levels.kind ends as the deepest level seen.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.FlaggedIndexRange;

import java.util.Stack;

public final class OutlineTreeBuilder
{
    final CVSheet sheet;
    /**
     * Bucket n-1 holds the level-n ranges; kind is raised to the deepest level before levels of
     * that depth are pushed.
     */
    protected ElementBuckets levels;

    /**
     * Builds from rows getFirstRow through getLastRow inclusive, right after levels is created.
     */
    public OutlineTreeBuilder(CVSheet sheet)
    {
        this.sheet = sheet;
        initLevels();
        buildLevels(this.sheet, this.sheet.getFirstRow(), this.sheet.getLastRow());
    }

    private void initLevels()
    {
        levels = new ElementBuckets();
    }

    /**
     * Builds from column ranges from the first range start through the last range end, inclusive.
     */
    public OutlineTreeBuilder(CVSheet sheet, ColumnSizeTable columns)
    {
        this.sheet = sheet;
        initLevels();
        buildLevels(columns, columns.getFirstRangeStart(), columns.getLastRangeEnd());
    }

    /**
     * For levels 0,1,2,2,1,0 at indices 0 to 5: index 1 opens level 1 with start 2, index 2 opens
     * level 2 with start 3, index 4 closes level 2 as (3, 4, 2), and index 5 closes level 1 as (2,
     * 5, 1). A jump from 0 straight to 2 opens levels 1 and 2 together with the same start.
     */
    private void buildLevels(CVSheet sheet, int firstIndex, int lastIndex)
    {
        Stack<OutlineLevel> levelStack = new Stack<OutlineLevel>();
        for (int i = firstIndex; i <= lastIndex; i++)
        {
            Row row = sheet.getRow(i);
            byte targetLevel = 0;
            if (row != null)
            {
                targetLevel = (byte) row.getOutlineLevel();
                int collCount = levelStack.size();
                if (collCount <= 0)
                {
                    if (targetLevel > 0)
                    {
                        if (targetLevel > levels.kind)
                            levels.kind = targetLevel;
                        for (int j = 1; j <= targetLevel; j = (byte)j) {
							levelStack.push(new OutlineLevel(
                                    this, (byte)j, i + 1));
							j++;
						}
                    }
                }
                else
                {
                    OutlineLevel previousLevel = levelStack.peek();
                    int prevLevel = previousLevel.level;
                    if (targetLevel >= prevLevel)
                    {
                        if (targetLevel > prevLevel)
                        {
                            if (targetLevel > levels.kind)
                                levels.kind = targetLevel;
                            for (int j = (byte)(prevLevel + 1); j<=targetLevel; j = (byte)(j + 1))
                                levelStack
                                        .push(new OutlineLevel(this, (byte)j, i + 1));
                        }
                    }
                    else
                    {
                        closeLevels(levelStack, targetLevel, i);
                    }
                }
            }
            else
            {
                // A missing row has level 0, so every open level closes here.
                closeLevels(levelStack, targetLevel, i);
            }
        }
        // Closing at lastIndex + 1 ends any group still open at the last index.
        closeLevels(levelStack, 0, lastIndex + 1);
    }

    /**
     * Same walk as the row version, but each index's level comes from the column range found
     * there.
     */
    private void buildLevels(ColumnSizeTable columns, int firstIndex, int lastIndex)
    {
        Stack<OutlineLevel> levelStack = new Stack<OutlineLevel>();
        for (int i = firstIndex; i <= lastIndex; i++){
            FlaggedIndexRange er = columns.findRangeAt(i);
            byte targetLevel = 0;
            if (er != null)
            {
                targetLevel = er.getLevel();
                int collCount = levelStack.size();
                if (collCount <= 0)
                {
                    if (targetLevel > 0)
                    {
                        if (targetLevel > levels.kind)
                            levels.kind = targetLevel;
                        for (int j = 1; j <= targetLevel; j = (byte)j) {
							levelStack.push(new OutlineLevel(this, (byte)j, i + 1));
							j++;
						}
                    }
                }
                else
                {
                    OutlineLevel prevLevel = levelStack.peek();
                    int peekLevel = prevLevel.level;
                    if (targetLevel >= peekLevel)
                    {
                        if (targetLevel > peekLevel)
                        {
                            if (targetLevel > levels.kind)
                                levels.kind = targetLevel;
                            for (int j = (byte)(peekLevel + 1); j<=targetLevel; j = (byte)(j + 1))
                                levelStack.push(new OutlineLevel(this, (byte)j, i + 1));
                        }
                    }
                    else
                    {
                        closeLevels(levelStack, targetLevel, i);
                    }
                }
            }
            else
            {
                closeLevels(levelStack, targetLevel, i);
            }
        }
        closeLevels(levelStack, 0, lastIndex + 1);
    }

    // Pops every open level deeper than targetLevel and records its range.
    private void closeLevels(Stack<OutlineLevel> levelStack, int targetLevel, int currentIndex)
    {
        // Each popped level's range runs from its recorded start to currentIndex and is added to
        // bucket level - 1.
        while (levelStack.size() != 0)
        {
            OutlineLevel previousLevel = levelStack.peek();
            if (previousLevel.level <= targetLevel)	break;
            previousLevel = levelStack.pop();
            OrderedKey pel = new OrderedKey(previousLevel.start,
                    currentIndex, previousLevel.level);
            (previousLevel.level <= levels.kind ? levels.buckets[(previousLevel.level - 1)]
                    : null).add(pel);
        }
    }
}
