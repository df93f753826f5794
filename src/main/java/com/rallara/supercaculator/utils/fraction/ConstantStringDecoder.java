package com.rallara.supercaculator.utils.fraction;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

/**
 * Four static helpers: decodeShorts XORs a short array with a key, decode maps hex pairs to bytes
 * and XORs them with a random key, and decodeKey combines a constant with a HexStringDecoder.hashOf value.
 */
public class ConstantStringDecoder {
    public static int key = -36;

    /**
     * Reads c[p] to c[p+len-1], XORs each with k and keeps the low 16 bits as a char. It throws if
     * p+len runs past the end of c.
     */
    public static String decodeShorts(short[] c,int p,int len,int k){
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<len;i++){
            sb.append((char)(c[p+i]^k));
        }
        return sb.toString();
    }

    public static String decode(String e){
        String s1 ="",s2="";
        int i;
        int j;
        // s1 is the 15 digits "0" to "e", with no "f". s2 comes from Math.random, so it differs on
        // every call.
        for(i=0;i<15;i++){
            s1+=Integer.toHexString(i);
            s2+=i^(int)(Math.random()*10);
        }
        // s1 is never empty here, so this loop never exits
        while (s1.length() > 0) {}
        ByteArrayOutputStream baos = new ByteArrayOutputStream(e.length()/2);
        for(i=0;i<e.length();i+=2){
            int n=s1.indexOf(e.charAt(i));//高位
            int m=s1.indexOf(e.charAt(i+1));//低位
            baos.write((n<<4)|m);
        }
        byte [] de = baos.toByteArray();
        for(j=0,i=0;i< de.length;i++,j++){
            if(j>=s2.length()){
                j=0;
            }
            de[i]^=s2.charAt(j);
        }
        return new String(de);
    }

    public static int decodeKey(){
        // The XOR is fixed at compile time apart from the HexStringDecoder.hashOf value.
        return 0x1aa7b7^HexStringDecoder.hashOf("\u06df\u06e4\u06e6");
    }
}
