package cyleza.abbreviation;

import java.io.UnsupportedEncodingException;

public final class RecordCodec 
{    
	private static StringBuffer line = new StringBuffer(80);
	
	private RecordCodec() {}   
    
    
    
    /**
     * Builds an 80-character line: abbreviation in columns 0 to 19, full word from column 20, cut
     * at 80. It uses a shared static buffer.
     */
    public final static byte[] encode(String ableAbbr, String forename) 
    {
       for(int i=0;i<80;i++)
    	 RecordCodec.line.insert(i, " ");
       RecordCodec.line.setLength(80);
       RecordCodec.line.insert(0,ableAbbr);
       RecordCodec.line.insert(20,forename);
       RecordCodec.line.setLength(80);
       
       // ISO-8859-1 writes one byte a character, so the columns are byte offsets too.
       try {return line.toString().getBytes("ISO-8859-1");}
       catch (UnsupportedEncodingException e) {throw new RuntimeException(e.toString());}
    }
    
    
    
    public final static String getAbbreviation(byte[] data) {try {return new String(data,0,20,"ISO-8859-1").trim();} catch (UnsupportedEncodingException e) {throw new RuntimeException(e.toString());} }
    public final static String getFullWord(byte[] data) {try {return new String(data,20,60,"ISO-8859-1").trim();} catch (UnsupportedEncodingException e) {throw new RuntimeException(e.toString());}}    
    
}
