/*
 * Holds one folder's name, image count and image list.
 */
package com.game.btgame.imgscann;

import java.util.List;

/**
 * 一个子文件夹的信息
 */
public class ImageFolder {
	public String folderName;
	public int count = 0;
	public List<ImageBean> imageList;
}
