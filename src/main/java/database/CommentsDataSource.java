/*
 * Keeps the app's settings in one row with _id 1 of the AYARLAR table, reached through
 * MySQLiteHelper. open must run before any other method, since each of them uses the database
 * field it sets, and close closes the helper's database. createComment replaces the row,
 * updateComment overwrites it, and getDatas reads it back into a Comment, with defaults when the
 * table is empty.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class CommentsDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  private String[] allColumns = { 
		  MySQLiteHelper.COLUMN_ID,
		  MySQLiteHelper.COLUMN_Sayfa,
		  MySQLiteHelper.COLUMN_Audio,
		  MySQLiteHelper.COLUMN_FontSize, 
		  };

  public CommentsDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Replaces the settings. The table has no key, so rows with _id 1 are deleted before the insert;
   * without that, each save would add another copy of the row.
   */
  public void createComment(int sayfa,int audio,int yazi) {
	  ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_ID,1);
	    values.put(MySQLiteHelper.COLUMN_Sayfa, sayfa);
	    values.put(MySQLiteHelper.COLUMN_Audio,audio);
	    values.put(MySQLiteHelper.COLUMN_FontSize,yazi);
	    try{
	    	database.delete(MySQLiteHelper.TABLE_AYARLAR, MySQLiteHelper.COLUMN_ID+" = 1", null);
	    }catch(Exception e){
	    	try {
	    		System.out.println("FALSE");
			} catch (Exception e2) {  
				database.insert(MySQLiteHelper.TABLE_AYARLAR, null,values);
				return;
			}
	    	}
	    try {
	    	database.insert(MySQLiteHelper.TABLE_AYARLAR, null,values);
		} catch (Exception e3) {
	    	database.insert(MySQLiteHelper.TABLE_AYARLAR, null,values);
		} 
	    }
  
  /**
   * Writes the Comment's three values over the row with _id 1; the Comment's own id is not used.
   */
  public void updateComment(Comment comment) {
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_ID, 1);
	    values.put(MySQLiteHelper.COLUMN_Sayfa, comment.getSayfa());
	    values.put(MySQLiteHelper.COLUMN_Audio,comment.getAudio());
	    values.put(MySQLiteHelper.COLUMN_FontSize,comment.getYazi());
	    try {
	    database.update(MySQLiteHelper.TABLE_AYARLAR, values, MySQLiteHelper.COLUMN_ID+" = 1",null);
	}
		catch (Exception e2) { 
			database.insert(MySQLiteHelper.TABLE_AYARLAR ,null,values);
		}
	  }

  /**
   * Returns page 0, offset 0 and size 18, the defaults, when the table is empty. The columns are
   * read by position: 1 sayfa, 2 audio, 3 fontSize, in the order of the create statement.
   */
  public Comment getDatas() {

	  // Starting from the defaults means an empty table still yields a usable Comment, whose id
	  // then stays 0.
	  Comment c1 = new Comment(0, 0, 18);
	  String selectQuery = "SELECT  * FROM "+MySQLiteHelper.TABLE_AYARLAR+" LIMIT 1";
	  Cursor cursor = database.rawQuery(selectQuery, null);
	// only the first row holds the settings
        if (cursor.moveToFirst()) {
        	 c1.setId(1);
        	 c1.setSayfa(cursor.getInt(1));
        	 c1.setAudio(cursor.getInt(2));
        	 c1.setYazi(cursor.getInt(3));
        	 cursor.close();
        	}else{
        		cursor.close();
        	}
        return c1;
    }
  

}
