/*
 * Wraps an Android cursor over SMS rows and turns its rows into SmsRecord values. The constructor
 * looks up the id, type, address and body column indexes once. Callers then step with advance and
 * convert the current row with readRecord.
 */
package ru.pelraro.libverify.sms;

import android.database.Cursor;

final class SmsCursor {
    private int idColumn;
    Cursor cursor;
    private int typeColumn;
    private int addressColumn;
    private int bodyColumn;

    SmsCursor(Cursor cursor) {
        this.cursor = cursor;
        this.idColumn = cursor.getColumnIndex("_id");
        this.typeColumn = cursor.getColumnIndex("type");
        this.addressColumn = cursor.getColumnIndex("address");
        this.bodyColumn = cursor.getColumnIndex("body");
    }

    /**
     * readRecord reads whichever row this leaves current, and a cursor that has not been advanced
     * still sits before its first row.
     */
    final boolean advance() {
        return this.cursor.moveToNext();
    }

    public final SmsRecord readRecord() {
        return new SmsRecord(
                this.cursor.getLong(this.idColumn),
                SmsManager.SmsState.fromType(this.cursor.getInt(this.typeColumn)),
                this.cursor.getString(this.addressColumn),
                this.cursor.getString(this.bodyColumn)
        );
    }

}
