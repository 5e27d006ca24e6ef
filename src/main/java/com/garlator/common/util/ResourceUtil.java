/*
 * Reads settings from the resource bundle whose base name is held in fileName and serves single
 * values through static getters. Each getter goes through getInstance to one lazily created
 * instance. getValueFormFile then loads a bundle once into a Hashtable, caches it in properties
 * under its base name, and looks the key up there. The cache is never cleared in this class, so
 * later lookups reuse the first load.
 */
package com.garlator.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceUtil {
	
	private final static String fileName = "key";
	private final static String provider = "key.provider";
	private final static String path = "key.path";
	private final static String license = "license.file";
	private final static String factor = "key.factor";
	private static ResourceUtil singleton;
	private ConcurrentHashMap<String,Hashtable<String,String>> properties;
	
	private ResourceUtil()
	{
		
	}
	
	public static ResourceUtil getInstance()
	{
		if(singleton == null)
		{
			singleton = new ResourceUtil();
		}
		return singleton;
	}
	
	private  Hashtable<String,String> initConfig(String fileName)
{
		// getBundle throws MissingResourceException when no bundle of this base name is found;
		// this happens before the try, so the exception reaches the caller.
		ResourceBundle    rb = ResourceBundle.getBundle(fileName,Locale.SIMPLIFIED_CHINESE);
		Hashtable<String,String>    confAttris = new Hashtable<String,String>();		

		try
		{
			Enumeration    iter = rb.getKeys();		
			while(iter.hasMoreElements())
			{
				String    key = (String)iter.nextElement();
				
				confAttris.put(key,rb.getString(key));
			}
		}
		catch(Exception    ex)
		{
			ex.printStackTrace();
		}
		
		return confAttris;
	}
	
	private String getValueFormFile(String fileName,String key)
	{
		if(properties == null)
		{
			properties = new ConcurrentHashMap<String,Hashtable<String,String>>();
		}
		if(!properties.containsKey(fileName))
		{
			properties.put(fileName, this.initConfig(fileName));
		}
		// Returns null when the loaded bundle lacks the key.
		return properties.get(fileName).get(key);
	}
	
	public static String getDbPath()
	{
		return getInstance().getValueFormFile(fileName,path);
	}
	
	public static String getProvider()
	{
		return getInstance().getValueFormFile(fileName,provider);
	}
	
	public static  String getLicenseFile()
	{
		return getInstance().getValueFormFile(fileName,license);
	}
	
	public static String getKeyFactor()
	{
		return getInstance().getValueFormFile(fileName,factor);
	}

}
