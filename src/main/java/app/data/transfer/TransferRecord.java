/*
 * Holds one record both as typed public fields and as entries in a string-keyed properties map,
 * and toString serializes that map as JSON. One constructor takes each value, copies it into its
 * field and puts it into the map under a key returned by StringDecoder or StringDecrypter. The
 * other constructor adopts an existing map and reads the fields back out of it with casts. Both
 * constructors end by calling buildLabel, which derives label from category and kind when state is
 * 0 and stores it in the map, so the JSON includes it.
 */
package app.data.transfer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.adapter.base.AdInfo2;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class TransferRecord{
	/**
	 * The map constructor assigns the caller's map here by reference, so later puts, including the
	 * one in buildLabel, also change the caller's map.
	 */
	public Map<String, Object> properties=new HashMap<>();
	public String key;
	//版本号
	public int version;
	//标题
	public String title;
	//拥有者
	public String owner;
	public String region;
	//类型
	public String kind;
	//状态
	public int state;
	//金额
	public int amount;
	//分类1
	public int category;
	//备注
	public String note;
	//激活状态
	public int activeFlag=1;
	
	/**
	 * If state is not 0 during construction, label stays null, and null is what buildLabel puts
	 * into properties.
	 */
	public String label;
	
	public String getTitle(){
		return kind;
	}
	public int getActiveFlag(){
		return activeFlag;
	}
	
	public String getNote(){
		return note;
	}
	
	public int getVersion(){
		return version;
	}
	
	//builds the label from category and kind while state is 0, then stores it in properties
	public void buildLabel(){
		// Only state 0 derives a label. Any other state leaves label unchanged but still reaches
		// the put after this block.
		if(state==0){
			// The base text depends only on whether category equals AdInfo2.SPECIAL_CATEGORY. The
			// kind chain below then may wrap it.
			if(category==AdInfo2.SPECIAL_CATEGORY){
				label=StringDecoder.decryptString(new byte[]{},151);
			}else{
				label=StringDecrypter.decryptString(new byte[]{},64);
			}
			// The first string that kind equals picks a prefix and suffix placed around the base
			// text. If no branch matches, label stays the bare base text. A null kind with state 0
			// makes equals throw NullPointerException, so construction fails.
			if(kind.equals(StringDecoder.decryptString(new byte[]{},107))){
				label=StringDecrypter.decryptString(new byte[]{},10)+label+StringDecoder.decryptString(new byte[]{},91);
			}else if(kind.equals(StringDecrypter.decryptString(new byte[]{},192))){
				label=StringDecrypter.decryptString(new byte[]{},104)+label+StringDecrypter.decryptString(new byte[]{},38);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},120))){
				label=StringDecoder.decryptString(new byte[]{},133)+label+StringDecoder.decryptString(new byte[]{},40);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},101))){
				label=StringDecoder.decryptString(new byte[]{},127)+label+StringDecoder.decryptString(new byte[]{},71);
			}else if(kind.equals(StringDecrypter.decryptString(new byte[]{},89))){
				label=StringDecrypter.decryptString(new byte[]{},1)+label+StringDecoder.decryptString(new byte[]{},48);
			}else if(kind.equals(StringDecrypter.decryptString(new byte[]{},130))){
				label=StringDecoder.decryptString(new byte[]{},171)+label+StringDecoder.decryptString(new byte[]{},251);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},49))){
				label=StringDecrypter.decryptString(new byte[]{},178)+label+StringDecrypter.decryptString(new byte[]{},84);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},107))){
				label=StringDecrypter.decryptString(new byte[]{},15)+label+StringDecrypter.decryptString(new byte[]{},140);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},110))){
				label=StringDecoder.decryptString(new byte[]{},14)+label+StringDecoder.decryptString(new byte[]{},44);
			}else if(kind.equals(StringDecoder.decryptString(new byte[]{},15))){
				label=StringDecoder.decryptString(new byte[]{},223)+label+StringDecoder.decryptString(new byte[]{},101);
			}else if(kind.equals(StringDecrypter.decryptString(new byte[]{},167))){
				label=StringDecrypter.decryptString(new byte[]{},154)+label+StringDecrypter.decryptString(new byte[]{},122);
			}
		}
		
		// This put runs for every state, so the entry exists after every buildLabel call and
		// replaces any earlier value under that key.
		properties.put(StringDecoder.decryptString(new byte[]{},151),label);
	}
	
	public String getTitleAlt(){
		return title;
	}
	
	public int getState(){
		return state;
	}
	
	public String getOwner(){
		return owner;
	}
	
	public int getAmount(){
		return amount;
	}
	

	public String getRegion(){
		return region;
	}
	
	/**
	 * Only the field changes here, so properties and toString keep the old label. A later
	 * buildLabel with state 0 overwrites this value, while one with any other state copies it into
	 * the map.
	 */
	public void setLabel(String label){
		this.label=label;
	}
	
	public String getKey(){
		return key;
	}
	
	@Override
	public String toString(){
		// The output comes from the map, not the fields. Field writes made after construction,
		// other than through buildLabel, never appear in it.
		return new JSONObject(properties).toString();
	}
	
	public TransferRecord(String key,int version,String title,String owner,String region,String kind,int state,int amount,int category,String note,boolean toAlert){
		this.key=key;
		this.version=version;
		this.title=title;
		this.owner=owner;
		this.region=region;
		this.kind=kind;
		this.state=state;
		this.amount=amount;
		this.category=category;
		this.note=note;
		// A true toAlert stores 0 and a false one stores 1. For example, toAlert=true puts 0 in
		// both the field and the map.
		this.activeFlag=toAlert?0:1;
		
		properties.put(StringDecrypter.decryptString(new byte[]{},48),key);
		properties.put(StringDecrypter.decryptString(new byte[]{},199),this.version);
		properties.put(StringDecrypter.decryptString(new byte[]{},98),this.title);
		properties.put(StringDecrypter.decryptString(new byte[]{},168),this.owner);
		properties.put(StringDecrypter.decryptString(new byte[]{},82),this.region);
		properties.put(StringDecrypter.decryptString(new byte[]{},169),this.kind);
		properties.put(StringDecoder.decryptString(new byte[]{},146),this.state);
		properties.put(StringDecrypter.decryptString(new byte[]{},111),this.amount);
		properties.put(StringDecrypter.decryptString(new byte[]{},123),this.category);
		properties.put(StringDecrypter.decryptString(new byte[]{},242),this.note);
		properties.put(StringDecoder.decryptString(new byte[]{},7),this.activeFlag);
		
		this.buildLabel();
		
		
	}
	
	/**
	 * Every key read below must be present with the matching type. A missing int entry throws
	 * NullPointerException on unboxing, and a wrong type throws ClassCastException.
	 */
	public TransferRecord(Map<String,Object> properties){
		this.properties=properties;
		
		this.key=(String)this.properties.get(StringDecoder.decryptString(new byte[]{},217));
		this.version=(int)this.properties.get(StringDecrypter.decryptString(new byte[]{},62));
		this.title=(String)this.properties.get(StringDecoder.decryptString(new byte[]{},199));
		this.owner=(String)this.properties.get(StringDecrypter.decryptString(new byte[]{},24));
		this.region=(String)this.properties.get(StringDecrypter.decryptString(new byte[]{},210));
		this.kind=(String)this.properties.get(StringDecoder.decryptString(new byte[]{},159));
		this.state=(int)this.properties.get(StringDecrypter.decryptString(new byte[]{},170));
		this.amount=(int)this.properties.get(StringDecrypter.decryptString(new byte[]{},222));
		this.category=(int)this.properties.get(StringDecoder.decryptString(new byte[]{},171));
		this.note=(String)this.properties.get(StringDecoder.decryptString(new byte[]{},52));
		this.activeFlag=(int)this.properties.get(StringDecoder.decryptString(new byte[]{},60));
		
		// The label entry in the adopted map is recomputed here and overwrites whatever value the
		// map held under that key.
		this.buildLabel();
	}

}
