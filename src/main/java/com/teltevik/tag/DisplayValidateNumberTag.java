/*
 * JSP tag that, when its end tag runs, draws an image through the shared ValidateNumber instance
 * from the tag's width, height, character count and optional characters, writes it as JPEG
 * straight to the response, and stores that instance's numbers in the session under the id
 * attribute. The body is never evaluated; the rest of the page is.
 */
package com.teltevik.tag;

import com.teltevik.model.Logger;
import com.teltevik.model.ValidateNumber;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.jsp.tagext.TagSupport;

public class DisplayValidateNumberTag extends TagSupport {

	private static final long serialVersionUID = -7918488456522571582L;
	
	/**
	 * -1 and null mark attributes that were not given; they reach createImage unchanged.
	 */
	private int width = -1;
	private int height = -1;
	private int amountOfChars = -1;
	private String id = null;
	private String contentString = null;
	
	public int doStartTag()  {
		
		return (SKIP_BODY);
	}
	
	public synchronized int doEndTag() {
		ValidateNumber validateNumber = ValidateNumber.getInstance();
		
		try {
			OutputStream outputStream = pageContext.getResponse().getOutputStream();
			
			// A null contentString passes a null array, otherwise its characters.
			ImageIO.write(validateNumber.createImage(this.width, this.height, this.amountOfChars, this.contentString == null ? null : this.contentString.toCharArray()), "JPEG", outputStream);
			
			outputStream.close();
			
			pageContext.getSession().setAttribute(this.id, validateNumber.getNumbers());
			
			/* ------------------------------------ 写出图片后重置响应 ------------------------------------ */
			pageContext.getResponse().reset();
		} catch (IOException ioex) {
			ioex.printStackTrace();
			Logger.error(ioex.getMessage(), ioex);
		} catch (IllegalStateException ilex) {
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
		
		return (EVAL_PAGE);
	}
	
	/**
	 * Restores the unset defaults of width, height, amountOfChars and id so a pooled instance
	 * starts fresh.
	 */
	public void release() {
		this.width = -1;
		this.height = -1;
		this.amountOfChars = -1;
		this.id = null;
	}
	
	public int getAmountOfChars() {
		return amountOfChars;
	}
	
	public void setAmountOfChars(int amountOfChars) {
		this.amountOfChars = amountOfChars;
	}
	
	public String getContentString() {
		return contentString;
	}
	
	public void setContentString(String contentString) {
		this.contentString = contentString;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	
	
}
