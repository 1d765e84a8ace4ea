/*
 * Defines the single settings table: four not-null integer columns, _id, sayfa, audio and
 * fontSize, with no primary key. SQLiteOpenHelper calls onCreate when the database file is first
 * made and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_AYARLAR = "AYARLAR";
  /**
   * These names are shared with CommentsDataSource, but getDatas reads columns by position, so the
   * order in DATABASE_CREATE must stay _id, sayfa, audio, fontSize.
   */
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_Sayfa = "sayfa";
  public static final String COLUMN_Audio = "audio";
  public static final String COLUMN_FontSize = "fontSize";
  
  private static final String DATABASE_NAME = "AYARLAR.db";
  /**
   * Raising this makes onUpgrade drop the table and recreate it empty, so the saved settings are
   * lost and getDatas returns its defaults.
   */
  private static final int DATABASE_VERSION = 3;

  // Database creation sql statement
  private static final String DATABASE_CREATE = "create table "
      + TABLE_AYARLAR + "(" + COLUMN_ID
      + " integer not null, "+ COLUMN_Sayfa + " integer not null, "+ COLUMN_Audio + " integer not null, "
      + COLUMN_FontSize + " integer not null);";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_AYARLAR);
    onCreate(db);
  }

}
