package cyleza.abbreviation;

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
       
       return line.toString().getBytes();
    }
    
    
    
    public final static String getAbbreviation(byte[] data) {return new String(data,0,20).trim(); }
    public final static String getFullWord(byte[] data) {return new String(data,20,60).trim();}    
    
}
