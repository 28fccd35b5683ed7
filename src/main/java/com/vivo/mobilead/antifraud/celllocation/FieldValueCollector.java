/*
 * Builds a map of string values read by reflection from the static fields of a class whose name is
 * a decoded string. A field is kept when its lower-cased name occurs as a substring of a decoded
 * filter string. The extended flag picks a different filter and first tries to add one extra field
 * value under its own decoded key. Any exception ends collection and returns what was gathered so
 * far.
 */
package com.vivo.mobilead.antifraud.celllocation;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.codec.ReflectionHelper;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import app.crypto.StringDecoder;
import stringprotect.runtime.internal.decode.core.StringDecryptor;

public final class FieldValueCollector {

	public static HashMap<String,String> collectFieldValues(boolean extended) {
		HashMap<String,String> headers = new HashMap<>();
		try {
			String target = StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 88));

			String field;
			Field[] fields = ReflectionHelper.getFields(target);
			if(extended){

				// Has its own catch so that a failure reading the extra value still lets the
				// filtered field loop run.
				try{
					String valueFieldName = StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 87));
					Object value = ReflectionHelper.getFieldValue(target,valueFieldName);
					if(value != null){
						headers.put(StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 79)), value.toString());
					}
				} catch (Throwable t){
				}

				field = StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 138));
			}else{
				field = StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 119));
			}

			// Static fields whose lower-case name occurs in the decoded filter are collected
			for(Field f : fields){
				f.setAccessible(true);
				String fieldName = f.getName().toLowerCase();
				// Substring matching means a short field name such as "id" is kept whenever the
				// filter contains those letters anywhere.
				if(field.contains(fieldName)){
					// get(null) only works for static fields; an instance field or a null value
					// throws, and the outer catch then drops every field after it.
					headers.put(fieldName, f.get(null).toString());
				}
			}
		} catch (Exception e) {
		}

		return headers;
	}

}
