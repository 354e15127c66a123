// Stand-in for toro (im.ene.toro.media.PlaybackInfo): where a player stopped (window, position) and its volume, as a Parcelable.
package im.ene.toro.media;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.exoplayer2.C;

public class PlaybackInfo implements Parcelable {

  private int resumeWindow;
  private long resumePosition;
  private VolumeInfo volumeInfo;

  public PlaybackInfo() {
    this(C.INDEX_UNSET, C.TIME_UNSET, new VolumeInfo(false, 1f));
  }

  public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
    this.resumeWindow = resumeWindow;
    this.resumePosition = resumePosition;
    this.volumeInfo = volumeInfo;
  }

  public int getResumeWindow() {
    return resumeWindow;
  }

  public long getResumePosition() {
    return resumePosition;
  }

  public void setResumePosition(long resumePosition) {
    this.resumePosition = resumePosition;
  }

  public VolumeInfo getVolumeInfo() {
    return volumeInfo;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resumeWindow);
    dest.writeLong(resumePosition);
    dest.writeByte((byte) (volumeInfo.isMute() ? 1 : 0));
    dest.writeFloat(volumeInfo.getVolume());
  }

  public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
    @Override public PlaybackInfo createFromParcel(Parcel in) {
      int window = in.readInt();
      long position = in.readLong();
      boolean mute = in.readByte() != 0;
      float volume = in.readFloat();
      return new PlaybackInfo(window, position, new VolumeInfo(mute, volume));
    }

    @Override public PlaybackInfo[] newArray(int size) {
      return new PlaybackInfo[size];
    }
  };
}
