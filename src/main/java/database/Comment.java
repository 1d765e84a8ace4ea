/*
 * Holds one set of reading settings: a page index (sayfa), an audio position (audio) and a font
 * size (yazi), plus a row id. CommentsDataSource fills and reads it through plain getters and
 * setters.
 */
package database;

public class Comment {
  private long id;
  private int sayfa;
  private int audio;
  private int yazi;

  /**
   * Leaves id at 0; getDatas sets it to 1 only when a stored row is found.
   */
  public Comment(int sayfa, int audio, int yazi) {
    this.sayfa = sayfa;
    this.audio = audio;
    this.setYazi(yazi);
  }
  
  public Comment(){
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getSayfa() {
    return sayfa;
  }

  public void setSayfa(int sayfa) {
    this.sayfa = sayfa;
  }

  public int getAudio() {
	return audio;
  }

  public void setAudio(int audio) {
	this.audio = audio;
  }

  public int getYazi() {
	return yazi;
 }
  
  public void setYazi(int yazi) {
		this.yazi = yazi;
	 }
}
