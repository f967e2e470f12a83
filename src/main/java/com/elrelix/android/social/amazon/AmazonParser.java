/*
 * Downloads an XML item search response through a URLConnection, builds a DOM Document from it and
 * turns each Item element into an Amazon record. Callers get the single shared instance from
 * getSearchParser, call parseUrl, then read the results through getblogData or the m_searchResults
 * field. parse can also be called on a Document directly; it appends to the current vector,
 * creating one if none exists yet. The input stream lives in a field for the length of one
 * parseUrl call and is closed in its finally block.
 */
package com.elrelix.android.social.amazon;

import com.elrelix.android.social.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fetches an item search response over HTTP and turns each Item element into an Amazon record.
 * Each parseUrl call starts a new m_searchResults, so it holds only that search's results.
 */
public class AmazonParser 
{
	String TAG="AmazonParserNew";
	Vector <Amazon>m_searchResults= null;
	/**
	 * The one shared instance, created on first use by getSearchParser.
	 */
	static AmazonParser objParser=null;
	InputStream is = null;
	
	/**
	 * Returns the shared parser, creating it if needed; the local variable shadows the static
	 * field and only ends up null if construction throws.
	 */
	public static AmazonParser getSearchParser()
	{
		DebugLog.i("", ":::::::::::::::::object created");
		AmazonParser objParser =null;
		
		try
		{
			if(AmazonParser.objParser ==null)
			{
				DebugLog.i("", ":::::::::::::::::object created");
				AmazonParser.objParser = new AmazonParser();
				DebugLog.i("", ":::::::::::::::::object created");
			}
			objParser = AmazonParser.objParser;
		}
		catch (Exception e) 
		{
			DebugLog.e(e);
			objParser = null;
		}
		
		return objParser;
		
	}
	public void parseUrl(String strURL)
	{
		// SAX and IO failures are logged and not rethrown. The vector then stays empty.
		m_searchResults = new Vector<Amazon>();
		try
		{
			DocumentBuilder db = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			/* Refuse DOCTYPE declarations so the response cannot pull in external entities */
			try
			{
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch(ParserConfigurationException fe)
			{
				// Fallback for parsers that do not support the DOCTYPE feature: entity references
				// are then left unexpanded.
				dbf.setExpandEntityReferences(false);
			}
			
			URL url = new URL(strURL);  
			URLConnection urlConn; 
			urlConn = url.openConnection(); 
			// The 5000 ms limit covers only opening the connection; no read timeout is set, so a
			// slow body can block this thread.
			urlConn.setConnectTimeout(5000);
			is = urlConn.getInputStream();
            DebugLog.i("", "url is"+strURL+"}");

		   try
		   {
			    db = dbf.newDocumentBuilder();
		   }
		   catch(ParserConfigurationException pe)
		   {
			   DebugLog.e(pe);
		   }
			// Runtime exceptions from here or from parse, such as a non-numeric TotalResults, are
			// not caught in this method; they reach the caller after finally closes the stream.
			Document doc = db.parse(is);
			parse(doc);
		}
		catch (SAXException se)	
		{
			DebugLog.e(se);
		}
		catch (IOException ioe)
		{
			DebugLog.e(ioe);
		}
		finally
		{
			try
			{
				if(is != null)
				{
					is.close();
				}
			}
			catch (IOException ioe)
			{
				DebugLog.e(ioe);
			}
		}
	}
	/**
	 * getElementsByTagName searches all descendants, not only direct children, so tags are found
	 * at any depth below the root or the current Item.
	 */
	public void parse(Document doc) 
	{
		if(m_searchResults == null)
		{
			m_searchResults = new Vector<Amazon>();
		}
		Amazon sc = null;
		DebugLog.i(TAG,"==========Start Parsing========================================");
		
		Element Ele = doc.getDocumentElement();
		
		if(Ele == null)
		{
			DebugLog.i(TAG, "element object is null");
		}
		
		
			
			int total ;
			NodeList nllit1= Ele.getElementsByTagName("Items");
			
			// Every pass reads item(0), so only the first Items element's TotalResults counts. For
			// example, a response with TotalResults 0 returns here and leaves the vector empty.
			for ( int i = 0; i <nllit1.getLength(); i++)
			{
		    Element ele2 = (Element)nllit1.item(0);
		    
			NodeList nl3_1 = ele2.getElementsByTagName("TotalResults");
		       total = Integer.parseInt(nl3_1.item(0).getFirstChild().getNodeValue());
		    DebugLog.i(TAG,"The Total number of Searches::::" + total);
		   if(total==0)
		   {
			   return;
		   }
			}
			
			NodeList nltit = Ele.getElementsByTagName("Item");
			int k;
			// Each Item produces one record. The inner loops all read item(0), so a repeated tag
			// contributes only its first occurrence. A missing tag skips its loop and leaves the
			// field as "".
			for ( int i = 0; i <nltit.getLength(); i++)
			{
				sc = new Amazon();
				Element eletit = (Element)nltit.item(i);
				
				
				
				NodeList nl1 = eletit.getElementsByTagName("DetailPageURL");
				for ( k = 0; k <nl1.getLength(); k++) 
				{
				// getFirstChild is the element's text node; this is the value of the first
				// DetailPageURL inside this Item.
				sc.detailpageurl = nl1.item(0).getFirstChild().getNodeValue();	

				DebugLog.i(TAG, nl1.item(0).getNodeName() + ":" +nl1.item(0).getLocalName());

				}
				
				DebugLog.i(TAG,"<pageurl::::::" + sc.detailpageurl + ">\n");
				
				
				NodeList nl2 = eletit.getElementsByTagName("SmallImage");
				for (k = 0; k <nl2.getLength(); k++)
				{
				// The image link is the URL text of the first SmallImage in the Item.
				Element ele1 = (Element)nl2.item(0);
				NodeList nl2_1 = ele1.getElementsByTagName("URL");
				sc.imagelink = nl2_1.item(0).getFirstChild().getNodeValue();

				}
				DebugLog.i(TAG,"<Image::::" + sc.imagelink + ">\n");
				
				NodeList nl3 =  eletit.getElementsByTagName("ItemAttributes");
			    // ele2 is the Item's first ItemAttributes element; both Title and ListPrice are
			    // looked up inside it.
			    Element ele2 = (Element)nl3.item(0);
			    for ( k = 0; k <nl3.getLength(); k++)
			    {
			    /* <Title> */

			    NodeList nl3_1 = ele2.getElementsByTagName("Title");

			    sc.title = nl3_1.item(0).getFirstChild().getNodeValue();

			    DebugLog.i(TAG,"<Title:::::" + sc.title + ">\n");
			    }
				
				
			    // Price comes from the first ListPrice under ItemAttributes; if there is none,
			    // price stays "".
			    NodeList nl3_2 = ele2.getElementsByTagName("ListPrice");
			    for ( k = 0; k <nl3_2.getLength(); k++)
			    {
			    Element el3 = (Element)nl3_2.item(0);
			    /* <FormattedPrice> tag contains cost in string format. */
			    NodeList nl3_3 = el3.getElementsByTagName("FormattedPrice");
			    sc.price = nl3_3.item(0).getFirstChild().getNodeValue();
			    DebugLog.i(TAG,"<Cost::::" + sc.price + ">\n");
			    }
			    /* <AverageRating> is read from the <CustomerReviews> tag. */
			    
			    NodeList nl4 = eletit.getElementsByTagName("CustomerReviews");
			    for ( k = 0; k <nl4.getLength(); k++)
			    {
			    Element ele12 = (Element)nl4.item(0);
			    NodeList nl4_1 = ele12.getElementsByTagName("AverageRating");
			    /* getting the Average Rating. */

			    sc.rating = nl4_1.item(0).getFirstChild().getNodeValue();

			    DebugLog.i(TAG,"<Rating::::::" + sc.rating + ">\t"+ nl4.getLength() +" \n");
			    }
			    /* <Content> is read from the <EditorialReviews> tag. */
			    
			    NodeList nl5 = eletit.getElementsByTagName("EditorialReviews");
			    for ( k = 0; k <nl5.getLength(); k++)
			    {
			    Element ele13 = (Element)nl5.item(0);
			    NodeList nl5_1 = ele13.getElementsByTagName("Content");

			    sc.content = nl5_1.item(0).getFirstChild().getNodeValue();

			    DebugLog.i(TAG,"<Content::::::" + sc.content + ">\n");
			    }
			  

			    DebugLog.i(TAG,"=======================" + i + "====loop over======");

			    
			    // Records are appended in document order, so a record's index in the vector is its
			    // row position in the list screen.
			    m_searchResults.add(sc);
				
				
			}
		

	}
	
	/**
	 * Returns the vector itself, not a copy; the next parseUrl call replaces the field with a new
	 * vector.
	 */
	public Vector <Amazon> getblogData() 
	{
		return m_searchResults;
	}
		

	
}
