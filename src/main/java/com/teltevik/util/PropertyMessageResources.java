/*
 * Loads message text from a classpath properties resource named in package style, trying a
 * locale-suffixed name before the plain one. Each getInstance call builds a new object and
 * overwrites the static field, so nothing is cached and the field holds only the most recently
 * built instance. A missing resource leaves the wrapped properties null, which isEmpty reports.
 * getMessage, setMessage and store need it to be non-null; setProperties can supply one.
 */
package com.teltevik.util;

import com.teltevik.model.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *<p>
 *Title:信息资源的Properties类
 *</p>
 */
public class PropertyMessageResources{
	
/**
 * Overwritten on every getInstance call and never read in this class.
 */
private static PropertyMessageResources propertyMessageResources;
	
private java.util.Properties properties;

private PropertyMessageResources(String packageStyleFilename){
	// The stream is opened before the try block, so a failure in resolving the name is not caught
	// here.
	InputStream inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(packageStyleFilename));
	try{
		if(inputStream!=null){
			properties=new java.util.Properties();
			// The Properties object is created only once a stream exists, so a missing file leaves
			// the field null.
			properties.load(inputStream);
			inputStream.close();
			}else{
			properties=null;
			}
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

private String getFilename(String packageStyleFilename){
	String name=packageStyleFilename.replace(".","/");
	name=name+".properties";
	return name;
}

// Falls back to the file without locale suffix when the localized one is missing
private PropertyMessageResources(String packageStyleFilename,String locale){
	// With packageStyleFilename "msg.app" and locale "en_US", "msg/app_en_US.properties" is tried
	// first and "msg/app.properties" second.
	InputStream inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(packageStyleFilename,locale));
	try{
		if(inputStream!=null){
			properties=new java.util.Properties();
			properties.load(inputStream);
			inputStream.close();
			}else{
			inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(packageStyleFilename));
			if(inputStream!=null){
				properties=new java.util.Properties();
				properties.load(inputStream);
				inputStream.close();
				}else{
				properties=null;
				}
			}
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

private String getFilename(String packageStyleFilename,String locale){
	String name=packageStyleFilename.replace(".","/");
	name=name+"_"+locale+".properties";
	return name;
}

public static PropertyMessageResources getInstance(String packageStyleFilename){
	// A fresh object is created each time, so the file is re-read on every call.
	propertyMessageResources=new PropertyMessageResources(packageStyleFilename);
	return propertyMessageResources;
}

public static PropertyMessageResources getInstance(String packageStyleFilename,String locale){
	propertyMessageResources=new PropertyMessageResources(packageStyleFilename,locale);
	return propertyMessageResources;
}

/**
 * Returns null for an unknown key.
 */
public String getMessage(String key){
	return properties.getProperty(key);
}

public void setMessage(String key,String value){
	properties.setProperty(key,value);
}

public boolean isEmpty(){
	boolean empty=false;
	if(properties==null){
		empty=true;
		}else{
		empty=properties.isEmpty();
		}
	return empty;
}

public void store(OutputStream outputStream,String comments){
	try{
		properties.store(outputStream,comments);
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

/**
 * Returns the live object, so changes made through it show up in getMessage and store.
 */
public java.util.Properties getProperties(){
	return properties;
}

public void setProperties(java.util.Properties properties){
	this.properties=properties;
}

}
