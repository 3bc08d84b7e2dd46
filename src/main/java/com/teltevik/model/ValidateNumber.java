/*
 * Draws a verification image in this order: a light random background, random noise lines, then
 * characters picked at random in darker colours. It keeps those characters so getNumbers can
 * return them for checking. Get an instance from getInstance, optionally change settings with
 * init, and run createImage before getNumbers. Each image replaces the stored string.
 */
package com.teltevik.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

/**
 * <p>验证码生成器(数字)。</p> 
 */
public class ValidateNumber {
	
	private Random random = new SecureRandom(); //随机数对象
	/**
	 * Characters on the latest image; empty until createImage runs.
	 */
	private String numbers = "";//存放生成的验证数字.

	//本类需要用的的常量
	private static final int COLOR_MAXCODE_OCT = 0xFF;//颜色最大代码
	private static final char[] NUMBERSARRAY = new char[]{'0','1','2','3','4','5','6','7','8','9'};//默认的验证码字符库
	//颜色的范围
	private static final int BACKGROUNDCOLOR_STARTCODE = 205;//背景区域颜色的起始区域
	private static final int BACKGROUNDCOLOR_ENDCODE = 255;
	private static final int NUMBERCOLOR_STARTCODE = 20;	//数字的颜色的起始区域
	private static final int NUMBERCOLOR_ENDCODE = 130;
	private static final int LINECOLOR_STARTCODE = 160;//线的颜色
	private static final int LINECOLOR_ENDCODE = 205;
	private static final int AMOUNT_LINES = 100; //干扰线数量
	private static final String FONTFAMILY = "Times New Roman"; //要设置的字族
	private static final int FONTSIZE = 18;//字体的大小
	
	//本类自己需要用的始化默认数据.
	private char[] charArray = NUMBERSARRAY;
	private int backgroundColor_startCode = BACKGROUNDCOLOR_STARTCODE;
	private int backgroundColor_endCode = BACKGROUNDCOLOR_ENDCODE;
	private int numberColor_startCode = NUMBERCOLOR_STARTCODE;
	private int numberColor_endCode = NUMBERCOLOR_ENDCODE;
	private int lineColor_startCode = LINECOLOR_STARTCODE;
	private int lineColor_endCode = LINECOLOR_ENDCODE;
	private int amout_lines = AMOUNT_LINES;
	private String fontFamily = FONTFAMILY;
	private int fontSize = FONTSIZE;
	
	private ValidateNumber(){
		numbers = "";
	}

	/**
	 * 得到本类的实例对象。
	 * @return ValidateNumber
	 */
	static public ValidateNumber getInstance(){
		return new ValidateNumber();
	}
	
	/**
	 * 初始化本类的初始环境变量。
	 * @param backgroundColor_startCode int
	 * @param backgroundColor_endCode int
	 * @param numberColor_startCode int
	 * @param numberColor_endCode int
	 * @param lineColor_startCode int
	 * @param lineColor_endCode int
	 * @param amout_lines int 标准值为100
	 * @param fontFamily String
	 * @param fontSize int
	 */
	public void init(
			int backgroundColor_startCode,
			int backgroundColor_endCode,
			int numberColor_startCode,
			int numberColor_endCode,
			int lineColor_startCode,
			int lineColor_endCode,
			int amout_lines,
			String fontFamily,
			int fontSize){
		// Values are stored unchecked: createRandomColor caps bounds at 255 and swaps reversed
		// ranges, but a negative bound reaches the Color constructor, which rejects channels below
		// 0.
		this.backgroundColor_startCode = backgroundColor_startCode;
		this.backgroundColor_endCode = backgroundColor_endCode;
		this.numberColor_startCode = numberColor_startCode;
		this.numberColor_endCode = numberColor_endCode;
		this.lineColor_startCode = lineColor_startCode;
		this.lineColor_endCode = lineColor_endCode;
		this.amout_lines = amout_lines;
		this.fontFamily = fontFamily;
		this.fontSize = fontSize;
	}
	
	/**
	 * 在给定范围内随机构造线，背景，和数字的色彩。
	 * @param min int RED,GREEN,BLUE的下限
	 * @param max int RED,GREEN,BLUE的上限,最大为255
	 * @return Color
	 */
	private Color createRandomColor(int min,int max){
		// Each channel is drawn from min to max inclusive: for 205..255, nextInt(51) gives 0..50,
		// so 205..255.
		if(max > COLOR_MAXCODE_OCT){
			max = COLOR_MAXCODE_OCT;
		}
		if(min > COLOR_MAXCODE_OCT){
			min = COLOR_MAXCODE_OCT;
		}
		if(min > max){
			int temp = min;
			min = max;
			max = temp;
		}
		int r = min + random.nextInt(max - min + 1);
		int g = min + random.nextInt(max - min + 1);
		int b = min + random.nextInt(max - min + 1);
		return new Color(r,g,b);
	}
	
	/**
	 * 创建图片。
	 * @param width int 生成的图片的宽
	 * @param height int 生成图片的高 
	 * @param amountOfDigits int 生成验证码的位数
	 * @param charArray char[] 字符库,为空时使用本类
	 * 定义的数字库。
	 * @return BufferedImage
	 */
	public BufferedImage createImage(int width,int height,int amountOfDigits,char[] charArray){
		//判断用户传入的验证码的字符库是否有效
		if(charArray == null || charArray.length <= 0){
			// The chosen set is stored on the instance but reset on every call, so a custom set
			// applies only to this image.
			this.charArray = NUMBERSARRAY;
		}else{
			this.charArray = charArray;
		}
		// 在内存中创建图象
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// 设置背景颜色
		g.setColor(createRandomColor(this.backgroundColor_startCode, this.backgroundColor_endCode));
		// 设置背景背景底色
		g.fillRect(0, 0, width, height);
		// 设置字体
		Font font = new Font(this.fontFamily, Font.ITALIC, this.fontSize);
		g.setFont(font);
		//设置线的颜色
		g.setColor(createRandomColor(this.lineColor_startCode, this.lineColor_endCode));
		// Every line shares one colour picked before the loop; a count of 0 or less draws none.
		for (int i = 0; i < this.amout_lines; i++) {
			int fromX = random.nextInt(width);
			int fromY = random.nextInt(height);
			int toX = random.nextInt(width);
			int toY = random.nextInt(height);
			g.drawLine(fromX, fromY, toX, toY);
		}
		// 生成验证数字
		this.numbers = "";//只存放本图片的验证数字
		// Each character gets its own colour, is picked uniformly from the set and is drawn at x =
		// 13i + 5, so four characters sit at x 5, 18, 31 and 44. A character past the image width
		// is clipped but still added to numbers.
		for (int i = 0; i < amountOfDigits; i++) {
			// 设置颜色
			g.setColor(createRandomColor(this.numberColor_startCode, this.numberColor_endCode));
			int index = random.nextInt(this.charArray.length);//在字库中产生随机数
			String aNumber = String.valueOf(this.charArray[index]);// 得到一个相应的数字
			this.numbers += aNumber; //将生成的随机数添加
			// 将字符输出到验证图片中
			g.drawString(aNumber, 13 * i + 5, 16);
		}
		// 彻底销毁
		g.dispose();
		return img;
	}
	
	/**
	 * 得到验证码.
	 * 如果发生异常则返回null.
	 * @return String
	 */
	public String getNumbers(){
		String numberString = null;
		try {
			// An empty value means no image was made; the exception is caught below, printed and
			// logged at ERROR through Logger, and null is returned. The value is never cleared, so
			// repeated calls return the same string.
			if(this.numbers==null || this.numbers.equals("")){
				throw new NullPointerException("Validate numbers have not properly created");
			}
			numberString = this.numbers;
		} catch (NullPointerException npex) {
			npex.printStackTrace();
			Logger.error(npex.getMessage(),npex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(),ex);
		}
		return numberString;
	}
}
