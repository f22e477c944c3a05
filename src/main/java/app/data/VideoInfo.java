package app.data;

/**
 * The addresses of the introduction video read from video.xml, for Chinese and for other users.
 */
public class VideoInfo {

	private String videoUrlCn, videoUrlEn;

	public String getVideoUrlCn() {
		return videoUrlCn;
	}

	public void setVideoUrlCn(String videoUrlCn) {
		this.videoUrlCn = videoUrlCn;
	}

	public String getVideoUrlEn() {
		return videoUrlEn;
	}

	public void setVideoUrlEn(String videoUrlEn) {
		this.videoUrlEn = videoUrlEn;
	}
}
