/*
 * Wraps java.util.Properties loaded from a classpath resource named in package style, so
 * "conf.app" is read as "conf/app.properties". The locale variants first try a suffixed name such
 * as "conf/app_en_US.properties" and fall back to the plain one. When neither resource exists, the
 * wrapped object is set to null. isEmpty then reports true, while the getters, setters, save and
 * propertyNames dereference it, so callers check isEmpty first. Load and store failures are
 * logged, not rethrown.
 */
package com.teltevik.util;

import com.teltevik.model.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Locale;

/**
 *<p>
 *Title:Properties
 *</p>
 */
public class Properties{
	
/**
 * Null when no resource was found. If loading failed partway, it is still non-null and holds
 * whatever was read.
 */
private java.util.Properties properties;

public static Properties load(String packageStyleFilename){
	return new Properties(packageStyleFilename);
	}

public static Properties load(String packageStyleFilename,Locale locale){
	return new Properties(packageStyleFilename,locale);
	}

public static Properties load(String packageStyleFilename,String locale){
	return new Properties(packageStyleFilename,locale);
	}

private Properties(String packageStyleFilename){
	try{
		properties=new java.util.Properties();
		// The class loader resolves the name from the classpath root, so the name built here has
		// no leading slash.
		InputStream inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(packageStyleFilename));
		if(inputStream!=null){
			properties.load(inputStream);
			inputStream.close();
			}else{
			properties=null;
			}
	}catch(InvalidPropertiesFormatException ipfex){
		ipfex.printStackTrace();
		Logger.error(ipfex.getMessage(),ipfex);
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

private String getFilename(String filename){
	// Every dot becomes a slash, so the name must be passed without the ".properties" extension.
	String name=filename.replace(".","/");
	name=name+".properties";
	return name;
}

private Properties(String filename,Locale locale){
	try{
		properties=new java.util.Properties();
		InputStream inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(filename,locale));
		if(inputStream==null){
			// Fallback when the locale-specific file is missing.
			inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(filename));
			}
		if(inputStream!=null){
			properties.load(inputStream);
			inputStream.close();
			}else{
			properties=null;
			}
	}catch(InvalidPropertiesFormatException ipfex){
		ipfex.printStackTrace();
		Logger.error(ipfex.getMessage(),ipfex);
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

private String getFilename(String filename,Locale locale){
	String name=filename.replace(".","/");
	// Locale.toString() supplies the suffix, such as "en_US" for a language with a country, or
	// just "en".
	name=name+"_"+locale.toString()+".properties";
	return name;
}

private Properties(String filename,String locale){
	try{
		properties=new java.util.Properties();
		// The locale string is used as given, with no normalisation.
		InputStream inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(filename,locale));
		if(inputStream==null){
			inputStream=getClass().getClassLoader().getResourceAsStream(getFilename(filename));
			}
		if(inputStream!=null){
			properties.load(inputStream);
			inputStream.close();
			}else{
			properties=null;
			}
	}catch(InvalidPropertiesFormatException ipfex){
		ipfex.printStackTrace();
		Logger.error(ipfex.getMessage(),ipfex);
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

private String getFilename(String filename,String locale){
	String name=filename.replace(".","/");
	name=name+"_"+locale+".properties";
	return name;
}

public String getProperty(String key){
	return properties.getProperty(key);
}

public String getProperty(String key,String defaultValue){
	return properties.getProperty(key,defaultValue);
}

public String setProperty(String key,String value){
	// Returns the previous value for the key, or null if there was none.
	return(String)properties.setProperty(key,value);
}

public void removeProperty(String key){
	properties.remove(key);
}

public void save(OutputStream out,String comments){
	try{
		// store writes the comments and a timestamp header. The stream is left open for the caller
		// to close.
		properties.store(out,comments);
	}catch(IOException ioex){
		ioex.printStackTrace();
		Logger.error(ioex.getMessage(),ioex);
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
}

public boolean isEmpty(){
	boolean empty=false;
	// A missing resource and a resource with no entries both count as empty.
	if(properties==null){
		empty=true;
		}else{
		empty=properties.isEmpty();
		}
	return empty;
}

public List propertyNames(){
	List nameList=new ArrayList();
	// Keys come back as raw Objects in hash order, not in file order.
	Enumeration names=properties.propertyNames();
	while(names.hasMoreElements()){
		nameList.add(names.nextElement());
		}
	return nameList;
}
}
