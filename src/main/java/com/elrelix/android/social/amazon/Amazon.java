/*
 * Holds one search result: title, detail page link, small image link, editorial content, formatted
 * price and average rating, all as plain strings. The constants hold the XML element names of an
 * item search response that these fields come from.
 */
package com.elrelix.android.social.amazon;

public class Amazon 
{
	
	public static final String AMAZON_IMAGE_URL = "URL";
	public static final String AMAZON_CONTENT_EDITOR= "Content";
	public static final String AMAZON_CONTENT = "EditorialReviews";
	public static final String AMAZON_REVIEWS_RATING = "AverageRating";
	public static final String AMAZON_REVIEWS = "CustomerReviews";
	public static final String AMAZON_IMAGE = "SmallImage";
	public static final String AMAZON_ITEM_URL = "DetailPageURL";
	public static final String AMAZON_ITEMATTRIBUTES_PRICE_USD = "FormattedPrice";
	public static final String AMAZON_ITEMATTRIBUTES_PRICE = "ListPrice";
	public static final String AMAZON_ITEMATTRIBUTES_TITLE = "Title";
	public static final String AMAZON_ITEMATTRIBUTES = "ItemAttributes";
	public static final String AMAZON_ITEM = "Item";
	public static final String AMAZON_ITEMS = "Items";
	public static final String AMAZON_ITEMSEARCHRESPONSE="ItemSearchResponse";
	

	
  public String title;
  public String detailpageurl;
  public String imagelink;
  public String content;
  public String price;
  public String rating;
  
  /**
   * Every field starts as an empty string, so an item that lacks a tag keeps "" rather than null;
   * LiveSearches calls replaceAll on content, which needs a non-null string.
   */
  public Amazon()
  { 
   title ="";
   detailpageurl="";
   imagelink="";
   price="";
   rating="";
   content="";
  }
 
}
