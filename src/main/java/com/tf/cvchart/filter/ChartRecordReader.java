package com.tf.cvchart.filter;

import com.tf.spreadsheet.filter.biff.BiffRecordStream;

/**
 * The record stream a chart substream's drawing records are read from: ChartBiffFilter reads the
 * current record's type and moves on through it, RecordChunk copies the current record's bytes.
 */
final class ChartRecordReader {

    final BiffRecordStream recordReader;

    ChartRecordReader(BiffRecordStream recordReader) {
        this.recordReader = recordReader;
    }
}
