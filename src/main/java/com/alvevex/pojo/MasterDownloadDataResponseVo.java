/*
 * Receives the master data download decoded by Gson: a status string, four levels of hierarchy
 * records and a list of mobile users. Levels two to four each also hold the id field of the level
 * above, with level2 records carrying level1Id and so on, so the tree can be rebuilt by matching
 * those ids. Every list starts empty, so a missing key gives an empty list rather than null.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class MasterDownloadDataResponseVo {

	@SerializedName("status")
	public String status;

	@SerializedName("hierarchy1List")
	public List<Hierarchy1List> hierarchy1List = new ArrayList<Hierarchy1List>();

	@SerializedName("hierarchy2List")
	public List<Hierarchy2List> hierarchy2List = new ArrayList<Hierarchy2List>();

	@SerializedName("hierarchy3List")
	public List<Hierarchy3List> hierarchy3List = new ArrayList<Hierarchy3List>();

	@SerializedName("hierarchy4List")
	public List<Hierarchy4List> hierarchy4List = new ArrayList<Hierarchy4List>();

	@SerializedName("mobileUsersList")
	public List<MobileUsersList> mobileUsersList = new ArrayList<MobileUsersList>();


	/**
	 * Top level of the hierarchy, so it has no parent id field.
	 */
	public class Hierarchy1List
	{

		@SerializedName("level1Id")
		public String level1Id;

		@SerializedName("level1Code")
		public String level1Code;

		@SerializedName("level1Uniquecode")
		public String level1Uniquecode;

		@SerializedName("level1Name")
		public String level1Name;

	}

	public class Hierarchy2List
	{
		@SerializedName("level2Id")
		public String level2Id;

		@SerializedName("level2Code")
		public String level2Code;


		@SerializedName("level1Id")
		public String level1Id;

		@SerializedName("level2Uniquecode")
		public String level2Uniquecode;

		@SerializedName("level2Name")
		public String level2Name;

	}
	public class Hierarchy3List
	{
		@SerializedName("level3Id")
		public String level3Id;

		@SerializedName("level3Code")
		public String level3Code;

		@SerializedName("level2Id")
		public String level2Id;

		@SerializedName("level3Uniquecode")
		public String level3Uniquecode;

		@SerializedName("level3Name")
		public String level3Name;


	}
	/**
	 * Declares its fields in a different order from the other levels, but Gson matches by key, so
	 * the order has no effect.
	 */
	public class Hierarchy4List
	{
		@SerializedName("level4Id")
		public String level4Id;

		@SerializedName("level4Code")
		public String level4Code;

		@SerializedName("level4Name")
		public String level4Name;

		@SerializedName("level3Id")
		public String level3Id;

		@SerializedName("level4Uniquecode")
		public String level4Uniquecode;

	}
	
	/**
	 * One login record; all three values arrive as plain strings.
	 */
	public class MobileUsersList
	{
		@SerializedName("userId")
		public String userId;
		
		@SerializedName("userName")
		public String userName;
		
		@SerializedName("userPassword")
		public String userPassword;
		

	}
	
	
}
