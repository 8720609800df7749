/*
 * Holds where and at what size one overlay video is placed: a file path, an x/y position and a
 * scaled width and height, all public and also reachable through getters and setters.
 */
package com.lansosdk.videoeditor;

/**
 * 一个视频叠加视频的辅助类.
 */
public class VideoLayoutParam {// 图片或视频如何叠加;

	public int x, y;

	public int scaleW;
	public int scaleH;
	
	public int maxScale;
	
	// 保存要叠加视频的路径.
	public String video;

	public VideoLayoutParam() {

	}

	/**
	 * @param video
	 *            要叠加的视频
	 * @param x
	 *            叠加位置的x坐标
	 * @param y
	 *            叠加位置的y坐标
	 * @param scaleW
	 *            缩放后的宽度
	 * @param scaleH
	 *            缩放后的高度
	 */
	public VideoLayoutParam(String video, int x, int y, int scaleW, int scaleH) {
		this.video = video;
		this.x = x;
		this.y = y;
		this.scaleW = scaleW;
		this.scaleH = scaleH;
	}
	
	
	public int getMaxScale() {		
		// Returns the larger scaled side, so a 640x360 layout gives 640; when both sides are
		// equal, scaleH is returned, which is the same value.
		return scaleW>scaleH? scaleW:scaleH;
	}

	public int getScaleH() {
		return scaleH;
	}

	public int getScaleW() {
		return scaleW;
	}


	public String getVideo() {
		return video;
	}


	public int getX() {
		return x;
	}


	public int getY() {
		return y;
	}

	public void setScaleH(int scaleH) {
		this.scaleH = scaleH;
	}

	public void setScaleW(int scaleW) {
		this.scaleW = scaleW;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "VideoLayoutParam{" +
				"video='" + video + '\'' +
				", x=" + x +
				", y=" + y +
				", scaleW=" + scaleW +
				", scaleH=" + scaleH +
				", maxScale=" + maxScale +
				'}';
	}
}
