/*
 * Runs a MIDlet that keeps abbreviation and full-word pairs in the "dblaw" record store and lets
 * the user browse, search and edit them. The constructor opens the store. When the store is empty,
 * it loads /db/law.txt, splits it on "_", rebuilds the store through DatabaseBuilder and starts an
 * InstallTask on a Timer; that task fills the gauge and then swaps the main form's commands
 * through the static accessors at the end. commandAction dispatches on the screen that raised each
 * command, and lists come from enumerations filtered by AbbreviationFilter and ordered by
 * AbbreviationComparator. Internet search fetches a web page on its own thread and cuts the
 * abbreviation and full word out of the page text by string offsets.
 */
package cyleza.abbreviation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class MobiAbbree extends MIDlet implements CommandListener 
{
    
    /**
     * Every screen shares this store. It is left null when opening fails, and startApp then
     * reports an error instead of showing the main form.
     */
    private RecordStore store;
    
    /**
     * This array runs parallel to menuIcons, and each entry's position is the index that the menu
     * switch in commandAction handles: 0 search, 1 add new, 2 list, 3 information.
     */
    private String[] menuItems = {"SEARCH",
    							  "ADD NEW",
    						      "LIST OF ABBREVIATION",
    							  "INFORMATION"};    
    /**
     * Image.createImage throws IOException when a resource is missing, and field initializers run
     * as part of the constructor, which is why the constructor declares IOException.
     */
    private Image[] menuIcons = new Image[] {
                                    Image.createImage("/startup/searc.png"),
                                    Image.createImage("/startup/add.png"),
                                    Image.createImage("/startup/browse.png"),
                                    Image.createImage("/startup/info.png")}; 
    private Display display;
    private Alert alert;
    private Command addNewCommand;                                           
    private Command addToListCommand;
    private Command backCommand;
    private Command cancelCommand;
    private Command exitCommand;
    private Command stopCommand;
    private Command selectCommand;
    private Command editCommand;
    private Command searchCommand;
    private Command searchInternetCommand;
    private List menuList;
    private Form searchForm;
    private Form internetForm;
    private TextField fullNameField;
    private TextField abbreviationField;
    private TextField fullWordField;
    private TextField addAbbreviationField;
    private List resultList;
    /**
     * The field is only assigned here, to SORT_BY_ABBREVIATION (1), while showList tests it
     * against 0.
     */
    private int sortMode = DatabaseBuilder.SORT_BY_ABBREVIATION;
    private TextField editAbbrevField;
    private TextField editFullWordField;
    private Command saveCommand;
    private Command mainPageCommand;
    private Form mainForm;
    /**
     * The edit handler sets this when an entry is opened and Save reads it, so Save writes back
     * the same record that was opened.
     */
    private int editRecordId;
    private Form editForm;
    private Form detailForm;
    private Form addNewForm;                       
    private Gauge installGauge;
    private Timer timer;
    private InstallTask installTask;
    private TextField internetSearchField;
    private ChoiceGroup categoryGroup;
    private String[] categories = new String[]{"Law","Police","FBI","US Government","United Nation"};
    private Image logoImage;
   
    public MobiAbbree() throws IOException {
        display = Display.getDisplay(this);
        addNewCommand = new Command("Add New",     Command.OK, 1);        
        addToListCommand = new Command("Add To List",     Command.OK, 1);
        saveCommand = new Command("Save", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        cancelCommand = new Command("Cancel", Command.BACK, 2);
        editCommand = new Command("Edit", Command.SCREEN, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        stopCommand = new Command("Stop", Command.STOP, 1);
        selectCommand = new Command("Select", Command.OK, 1);                
        searchCommand = new Command("Search", Command.SCREEN, 3);
        searchInternetCommand = new Command("Search Internet", Command.SCREEN, 4);
        mainPageCommand = new Command("Main Page", Command.SCREEN, 4);
        // showAlert reuses this object. Several handlers assign a new Alert with a FOREVER timeout
        // to this field, and showAlert then works on that object, so later alerts keep the FOREVER
        // timeout.
        alert = new Alert("", "", null, AlertType.INFO);
        alert.setTimeout(2000);
        categoryGroup = new ChoiceGroup("Select Catagory",Choice.EXCLUSIVE,categories,null);
        // The gauge is non-interactive, with a maximum of 20 and a start value of 1. InstallTask
        // adds one per tick, so at 100 ms a tick it is full after 19 ticks, about 1.9 seconds, and
        // the install finishes on the next tick.
        installGauge = new Gauge("Database Law Installing...",false,20,1);
        logoImage = Image.createImage("/startup/logo.png");
               
       //***************Main Page**********************        
       mainForm = new Form("ABBREVIATIONS FOR PROFESSIONALS");
       // Stop is the only command while an install may be running. It is swapped for Main Page and
       // Exit at the end of this constructor when the store already has records, or by InstallTask
       // when the gauge fills.
       mainForm.addCommand(stopCommand);
       Image image = Image.createImage("/startup/mainee.png");
       
       //***************Main Page Image Layout*********************
       ImageItem imageItem = new ImageItem("",image,Item.LAYOUT_CENTER,"THESAURUS OF ABBREVIATIONS");
       ImageItem imageLogo = new ImageItem("\n\nBOOK OF LAW ABBREVIATION TRAIL VERSION\n",logoImage, Item.LAYOUT_CENTER,"");
       mainForm.append(imageLogo);
       mainForm.append(imageItem);
           
       
       
       mainForm.setCommandListener(this);
       try 
       {
       // Open the record store. If it doesn't already exist, it
       // will be created automatically.
           store = RecordStore.openRecordStore("dblaw", true);
       // If there are no records in the store, the database
       // has not been installed yet        
           if (store.getNumRecords() == 0) 
           {
       // Initialize the record store
               String databaseContent = readResource("law");
               // Split drops empty tokens, so "A__B_" yields {"A","B"}; a pair with an empty half
               // would shift every later abbreviation into the full-word position.
               String[] database = Split(databaseContent,"_");  
               DatabaseBuilder.createDatabase("dblaw", database);
               // createDatabase deleted, filled and closed the store; open it again to see the records.
               store = RecordStore.openRecordStore("dblaw", true);
               // createDatabase has written every record before the timer starts, so the gauge is
               // a timed animation and does not measure install progress.
               timer = new Timer();
               installTask = new InstallTask(this);
               // The first tick runs at once, then one runs every 100 ms.
               timer.scheduleAtFixedRate(installTask, 0, 100); 
               
       //**************Database Installing*********************          
               mainForm.append(installGauge);
               // Returning here keeps Stop as the only command until InstallTask replaces it.
               return;
           }
           mainForm.addCommand(this.mainPageCommand);
           mainForm.addCommand(exitCommand);
           mainForm.removeCommand(stopCommand);      
       } catch (RecordStoreException e) {
           // startApp reads this null and shows an error alert.
           store = null;
       }
    }
    
    
   
    protected void startApp() {
       if (this.store == null) {
           showAlert(0, "Could not open Abbreviation Thesaurus", this.mainForm);
           return;
       }
       
       this.display.setCurrent(this.mainForm);
    }
    
    protected void pauseApp() {
    }
    
    /**
     * Close failures are ignored because the MIDlet is ending either way.
     */
    protected void destroyApp(boolean unconditional) {
       if (this.store != null) {
           try {
               this.store.closeRecordStore();
           } catch (Exception ex) {
           }    
       }    
    }    
    
    /**
     * Type 0 shows an error alert titled "Error!" and type 1 an info alert; any other value keeps
     * whatever title and type the alert already had. With next null, the alert returns to the
     * screen that is current now.
     */
    private void showAlert(int type, String text, Screen next) {
       this.alert.setString(text);
       
       switch (type) {
           case 0:
               
       
               this.alert.setTitle("Error!");
       
               this.alert.setType(AlertType.ERROR);
       
               break;
           case 1:
               this.alert.setTitle("Info");
       
               this.alert.setType(AlertType.INFO);
       
               break;
       }
       
       this.display.setCurrent(this.alert, (next == null) ? this.display.getCurrent() : next);
    }    
    
    /**
     * destroyApp is called here by hand because, once notifyDestroyed reports the MIDlet as ended,
     * the platform does not call destroyApp itself.
     */
    private void exit() {
       // Attempt to close the midlet
       this.destroyApp(false);
       
       this.notifyDestroyed();
    }
    
    
    
    /**
     * The menu is built on first use and reused afterwards. Because the list is IMPLICIT, picking
     * an item delivers List.SELECT_COMMAND, which commandAction treats like Select.
     */
    private Screen showMenu() {
       if (this.menuList == null) {
           this.menuList = new List("MENU TRAIL VERSION", Choice.IMPLICIT,this.menuItems,this.menuIcons);
           this.menuList.addCommand(this.selectCommand);
           this.menuList.addCommand(this.exitCommand);
           this.menuList.setCommandListener(this);
       }    
       
       this.display.setCurrent(this.menuList);
       
       return this.menuList;
    }
    
    
    
    private Screen showDetails() {
       // The form is built only once, so the record count and free space reflect the first visit
       // and are not refreshed after later edits.
       if (this.detailForm == null) {
           int entries = 0;
           int sizeAvailable = 0;
           
           try {
               // If the store is not open, both numbers stay at 0.
               RecordEnumeration re = this.store.enumerateRecords(null,null, true);
               entries = re.numRecords();
               sizeAvailable = this.store.getSizeAvailable();
               re.destroy();
           }
           
           
           catch (RecordStoreNotOpenException e) {
               e.printStackTrace();
           }
           
           this.detailForm = new Form("SOFTWARE DETAIL");
           this.detailForm.addCommand(this.backCommand);
           StringItem stringItem1 = new StringItem("TOTAL RECORDS : ",String.valueOf(entries));
           StringItem stringItem2 = new StringItem("TOTAL SIZE AVAL : ",String.valueOf(sizeAvailable));
           StringItem stringItem3 = new StringItem("PLATEFORM VERSION : ",System.getProperty("microedition.configuration"));
           StringItem stringItem4 = new StringItem("YOUR PHONE IMEI NO : ",System.getProperty("com.nokia.mid.imei"));
           StringItem stringAgrement = new StringItem("©COPYRIGHT AGREEMENT. ALL RIGHTS RESERVED.\n","This software is property of Bluefield Apps(pvt)Ltd and is a Trial version.Full version has over 1500 list of " +
        		   										"built-in abbreviations and ability to search internet in all available catagories. A new liecense can be obtained from the development house " +
        		   										"on a nominal price of $1. Please avoid illegal distribution or a sever legal action may be taken against the offender.\n" +
        		   										"Purchase full version www.bluefieldapps.example.");        
           this.detailForm.append(stringItem1);
           this.detailForm.append(stringItem2);
           this.detailForm.append(stringItem3);
           this.detailForm.append(stringItem4);
           this.detailForm.append(stringAgrement);
           this.detailForm.setCommandListener(this);
       }    
       
       this.display.setCurrent(this.detailForm);
       
       return this.detailForm;
    }
    
    
    
    private Screen showInternetSearch() {
       // The form is built only once, so the search form's abbreviation is copied into this field
       // only on the first visit; later visits keep whatever text the field already holds.
       if (this.internetForm == null) {
           this.internetForm = new Form("SEARCH ABBREVIATION ON INTERNET");
           this.internetSearchField = new TextField("Abbreviation   :", "", 100, TextField.ANY);
           // abbreviationField exists by now because this screen is reached only from the search
           // form, which creates it, or from the add-new form reached through here.
           this.internetSearchField.setString(abbreviationField.getString());
           this.internetForm.append(this.internetSearchField);
           this.internetForm.append(this.categoryGroup);
           this.internetForm.addCommand(this.cancelCommand);                      
           this.internetForm.addCommand(this.searchInternetCommand);
           this.internetForm.setCommandListener(this);
       }    
       
       this.display.setCurrent(this.internetForm);
       
       return this.internetForm;
    }
    
    
    
    /**
     * An enumeration is made only when enumerate is true; both callers here pass true.
     */
    private Screen showList(String formTitle, String filterAbbrev,
       String filterFullWord, boolean enumerate) {
       RecordFilter filter = null;
       
       // Because sortMode is 1, this test is false and every list is ordered by full word.
       RecordComparator comparator = new AbbreviationComparator((this.sortMode == 0) ? DatabaseBuilder.SORT_BY_ABBREVIATION : DatabaseBuilder.SORT_BY_FULLWORD);
       
       RecordEnumeration re = null;
       
       if(enumerate){     
           // A non-null value in either filter argument turns on filtering. An empty string
           // matches every record, so a search with both fields empty lists everything.
           if ((filterAbbrev != null) || (filterFullWord != null)) {filter = new AbbreviationFilter(filterAbbrev, filterFullWord);}        	      
	       
	       // keepUpdated is false, so the enumeration is a snapshot that later changes to the
	       // store do not refresh.
	       try {re = this.store.enumerateRecords(filter, comparator, false);
	       } catch (Exception e) {
	           showAlert(0, "Could not create enumeration: " + e, null);
	       
	           return null;
	       }
       }
       // The list is cleared first so the method returns null when nothing is found.
       this.resultList = null;
       
       if (re.hasNextElement()) {
           this.resultList = new List(formTitle,Choice.IMPLICIT);
           this.resultList.addCommand(this.backCommand);
           this.resultList.addCommand(this.editCommand);
           this.resultList.setCommandListener(this);
       
           try {
               while (re.hasNextElement()) {
                   byte[] data = re.nextRecord();
                   // Each entry reads "ABBR : FULL WORD", the format that the edit handler parses
                   // back.
                   this.resultList.append(entry(data), null);
               }
           } catch (Exception e) {
           showAlert(0, "Error while building Abbreviation list: " + e, null);
           return null;
           }    
           
           this.display.setCurrent(this.resultList);
       }else {showAlert(1, "No Abbreviation found,Search over internet!", null);
       this.searchForm.addCommand(searchInternetCommand);
       this.searchForm.removeCommand(searchCommand);
       }
       return this.resultList;
    }
    
    
    
    /**
     * The first four checks are separate ifs. The last if, on the internet form, heads an else-if
     * chain for the result list, the edit form and the search form. A null screen satisfies both
     * the menu branch and the edit-form branch.
     */
    public void commandAction(Command c, Displayable d)
    {
    


       if (d == mainForm) 
    	{
    	   if(c == mainPageCommand)
    	    	showMenu();
    	   else if(c == exitCommand)
    				exit();
           else if(c == stopCommand)
           {
 			  // This cancels only the gauge animation, because every record was written before the
 			  // timer started. Only Exit is added back, so Main Page is not offered after
 			  // stopping.
 			  timer.cancel();
 			  mainForm.removeCommand(stopCommand);
 			  mainForm.addCommand(exitCommand); 
 			  installGauge.setLabel("Download Cancelled!");            	   
           }
       }
           
            
           
       //********************New Abbreviation Internet*********************
       if(d == addNewForm) 
       {
    	   // Cancel leaves the internet search, restores Search on the search form and then shows
    	   // the menu.
    	   if(c == cancelCommand)
    	   {
    		   this.searchForm.removeCommand(searchInternetCommand);
    		   this.searchForm.addCommand(this.searchCommand);
    		   showMenu();
    	   }
    	   if(c == backCommand)
    	      showInternetSearch();
    	   else if (c == addToListCommand) 
           {
    		   // Add To List only shows a purchase notice; nothing is written to the store here.
    		   alert = new Alert("INFORMATION");
    		   alert.setString("Please purchase Full Version for $1 to avail this option by visiting www.bluefieldapps.example, Thanks!");        
    		   alert.setType(AlertType.INFO);
    		   alert.setTimeout(Alert.FOREVER);
    		   // An Alert shown without a next screen goes back to the previous screen when it is
    		   // dismissed.
    		   this.display.setCurrent(alert);            
    	   }
       }
       
       //***********************Detail***************************
       if(d == detailForm) 
       {
    	   if(c == backCommand) 
    	       showMenu();
       }    
       
       //***********************Menu Click***********************
       if ((d == this.menuList) || (d == null)) {
           
    	   if (c == this.exitCommand) 
    		   exit();
    	   else if ((c == List.SELECT_COMMAND) || (c == this.selectCommand)) 
    	   {
               // The index follows the order of menuItems.
               switch (this.menuList.getSelectedIndex()) {
                   case 0:
                  
                	   // The search form and its two fields are created on first use and reused
                	   // afterwards.
                	   if (this.searchForm == null) 
                	   {
                		   this.searchForm = new Form("SEARCH ABBREVIATION");
                		   this.searchForm.addCommand(this.backCommand);
                		   this.searchForm.addCommand(this.searchCommand);
                		   this.searchForm.setCommandListener(this);
                		   this.abbreviationField = new TextField("Abbreviation :", "", 100, TextField.ANY);
                		   this.fullNameField = new TextField("Full Name :", "", 100, TextField.ANY);
                		   this.searchForm.append(this.abbreviationField);
                		   this.searchForm.append(this.fullNameField);
            	   } 
            
                	   // Both fields are cleared on each visit so an old query does not filter the
                	   // next search.
                	   this.abbreviationField.delete(0, this.abbreviationField.size());                

                       this.fullNameField.delete(0, this.fullNameField.size());                

                       this.display.setCurrent(this.searchForm);

                       break;
                 
                   case 1:
                       alert = new Alert("INFORMATION");
    		           alert.setString("Please purchase Full Version for $1 to avail this option by visiting www.bluefieldapps.example. Thanks!");        
    		           alert.setType(AlertType.INFO);
    		           alert.setTimeout(Alert.FOREVER);
    		           this.display.setCurrent(alert);
    		           break;
    		   
                   case 2:
                       // Null filter values mean no filter is used, so every record is listed.
                       this.showList("LIST OF ABBREVIATIONS", null,null,true);                      
                       break;
                   case 3:
                       this.showDetails();                      
                       break;
                   default:
                       // The list has four items, so this runs only for an index outside 0 to 3.
                       this.showAlert(0, "Unexpected index!", this.menuList);
               }
           }
       }
       
       

       if(d == this.internetForm)
       {
    	   if(c == this.searchInternetCommand)
    	   {
    		   
			 // The term is uppercased and trimmed here. The same string is later looked for in the
			 // page between '>' and '<', so that match depends on the case of the page text.
			 final String searchString = this.internetSearchField.getString().toUpperCase().trim();
 			 
 			 if(searchString.length() == 0)
  			 {
 				alert = new Alert("WARNING");
 			    alert.setString("Search Field is Empty!");        
		  	    alert.setType(AlertType.ERROR);
		  	    alert.setTimeout(Alert.FOREVER);                             
		  	    this.display.setCurrent(alert);
  			 }
 			 
 			 else
 			 {
 			     // String concatenation turns this null into the text "null" in the query.
 			     final String searchFilter = null;
 			     
	 			// The purchase notice appears at once. The request thread later replaces it with
	 			// the result form or a warning.
	 			alert = new Alert("INFORMATION");
			    alert.setString("Please purchase Full Version for $1 to search in all catagories by visiting www.bluefieldapps.example. Thanks!");        
			    alert.setType(AlertType.INFO);
			    alert.setTimeout(Alert.FOREVER);                             
			    this.display.setCurrent(alert);
			    
			    // The request runs on its own thread, so the key returns at once and the screen
			    // stays live while the site answers.
			    new Thread() { public void run() {
			    StringBuffer result = new StringBuffer();
			    ContentConnection connection = null;
			    InputStream is = null;
	            try 
 			    {
                  int ch ; 
                  
                  // The search string is percent-encoded before it goes into the query.
                  connection = (ContentConnection)Connector.open("http://www.abbreviations.com/bs.aspx?st="+encodeQueryValue(searchString)+"&SE=1&o=p&p=1&filter="+searchFilter+"&adults=y");
                  is = connection.openInputStream();                 
                  

                  // The page is read byte by byte, each byte becoming one char, until a byte of
                  // value 3 or the end of the stream. Newlines are dropped, so the offsets below
                  // count only the characters that were kept.
                  while((ch = is.read())!=3 && ch!= -1)
                  {
		                  if(ch!='\n')
		                      result.append((char)ch);
                  }	               
                  
                  // The term is searched for between '>' and '<', starting at character 10000. If
                  // it is missing, indexOf returns -1 and the +1 below makes startWord 0. If it is
                  // found at 12000, startWord is 12001 and, for "FBI", endWord is 12004.
                  int startWord=result.toString().indexOf('>'+searchString+'<',10000);
                  startWord+=1;
                  int endWord=startWord+searchString.length();
                  // Results are assumed when the page text from character 500 onward has no "found
                  // <strong>0</strong> result".
                  if(result.toString().indexOf("found <strong>0</strong> result",500) < 0)
                  {
	                  addNewForm = new Form("ADD NEW ABBREVIATION");
	                  MobiAbbree.this.addAbbreviationField = new TextField("Abbreviation:",result.toString().substring(startWord, endWord),60,TextField.ANY);
	                  
	            	  // 11 is the length of "align=left>", so the full word starts right after
	            	  // that marker and runs to the next "</td>".
	            	  int startFullWord=result.toString().indexOf("align=left>",endWord)+11;
	                  int endFullWord=result.toString().indexOf("</td>",startFullWord) ;
	                  MobiAbbree.this.fullWordField = new TextField("Full Word:",result.toString().substring(startFullWord, endFullWord),60,TextField.ANY);
	                  MobiAbbree.this.addNewForm.append(addAbbreviationField);
	                  MobiAbbree.this.addNewForm.append(fullWordField);
	                  MobiAbbree.this.addNewForm.append("\n\n---------------------------\nCONSIDERATION\n" +
		        								"Internet Search is Tricky Business, if you dont find meaning of abbreviation " +
		        								"in first attempt then Try Again!");
	                  MobiAbbree.this.addNewForm.addCommand(MobiAbbree.this.addToListCommand);
	                  MobiAbbree.this.addNewForm.addCommand(MobiAbbree.this.cancelCommand);
	                  MobiAbbree.this.addNewForm.addCommand(MobiAbbree.this.backCommand);
	                  // This form's commands come back to commandAction under the addNewForm
	                  // branch.
	                  MobiAbbree.this.addNewForm.setCommandListener(MobiAbbree.this);
	                  MobiAbbree.this.display.setCurrent(MobiAbbree.this.addNewForm);
 			    }
                  else 
                  {
                       alert = new Alert("WARNING");
 			           alert.setString("No Abbreviation Found,Search in another Catagory!");        
                       alert.setType(AlertType.ERROR);
                       alert.setTimeout(Alert.FOREVER);                             
		               MobiAbbree.this.display.setCurrent(alert);
                  }
                  
                  
 			    }
                  catch(Exception e)
                  {
                      // A failed request, or a page whose text substring or TextField rejects (such
                      // as a full word longer than 60 characters), ends on an error in place of the
                      // purchase notice.
                      e.printStackTrace();
                      showAlert(0, "Could not search internet: " + e, internetForm);
                  }
                  finally
                  {
                      try {
                          if (is != null) is.close();
                          // Both are closed in finally, so the connection is released whether
                          // parsing succeeded or threw.
                          if (connection != null) connection.close();
                      } catch (IOException e) {}
                  }
                  }}.start();
                  
                  
 			  
	 		 }
               
           
      
    	   }
    	   // Cancel puts Search back on the search form before showing the menu, undoing the swap
    	   // made when a search found nothing.
    	   if(c == this.cancelCommand) 
    	   {
    		   this.searchForm.removeCommand(searchInternetCommand);
    		   this.searchForm.addCommand(this.searchCommand);
    		   showMenu();       
    	   }
       }    

           
           else if (d == this.resultList) {
               if (c == this.backCommand) {
                   this.showMenu();
                   return;
               }
          
               // Both the list's implicit select and Edit open the chosen record.
               if ((c == List.SELECT_COMMAND) || (c == this.editCommand)) {    
                   AbbreviationFilter filter = null;    
                   RecordEnumeration re = null;
                   int recordId = 0;
                   String indexString=resultList.getString(resultList.getSelectedIndex());
                   // Splitting "FBI : Federal" on ':' gives "FBI " and " Federal". Because entry()
                   // puts spaces around ':', there are always at least two parts. A full word
                   // containing its own ':' yields more parts, but part 1 is still a prefix of
                   // that full word, so the filter still matches.
                   String[] entryParts = Split(indexString,":");                                
                   try 
                   {
                                                                
                       
                       filter = new AbbreviationFilter(entryParts[0].trim(), entryParts[1].trim());
                       
                       // No comparator is given because the loop below picks a record by its exact
                       // text, not by position.
                       re = this.store.enumerateRecords(filter,  null, false);
                  
                   } 
               
                   catch (RecordStoreNotOpenException rsnoe) {
                       rsnoe.printStackTrace();
                   }    
               
                   // The form is reset so an earlier edit form is never reused.
                   this.editForm = null;    
               
                   if (re.hasNextElement()) 
                   {
                	   this.editForm = new Form("EDIT RECORD");
                	   this.editForm.addCommand(this.cancelCommand);
                	   this.editForm.addCommand(this.saveCommand);
                	   this.editForm.setCommandListener(this);
                	   // Records from RecordCodec are 80 bytes, so this buffer holds one with room
                	   // to spare. Each getRecord overwrites the start of the buffer, and only the
                	   // first 80 bytes are decoded.
                	   byte[] data = new byte[300];
                	   // One field pair is appended, for the first record that reads exactly as the
                	   // chosen entry, and Save writes that record.
                	   for (int index = 1; index <= re.numRecords(); ++index) 
                	   {                   
                		   try 
                		   {
                			   recordId = re.nextRecordId();
                       } catch (InvalidRecordIDException irie) {
                           irie.printStackTrace();
                       }    
                       try {
                           this.store.getRecord(recordId, data, 0);
                       } catch (RecordStoreException rse) {
                           rse.printStackTrace();
                       }    
                       // Other records that only start with the chosen entry's text are passed over.
                       if (!indexString.equals(entry(data)))
                           continue;
                       this.editRecordId = recordId;
                       this.editAbbrevField = new TextField("Abbreviation:",RecordCodec.getAbbreviation(data),60,TextField.ANY);
                       this.editFullWordField = new TextField("Full Word:",RecordCodec.getFullWord(data), 60,TextField.ANY);
                       this.editForm.append(this.editAbbrevField);
                       this.editForm.append(this.editFullWordField);
                       this.display.setCurrent(this.editForm);
                       break;
                   }
    
                   }
                   return;
               }
           } else if ((d == this.editForm) || (d == null)) {    
               if (c == this.cancelCommand) {
                   this.showMenu();
                   return;
               }    
               
               if (c == this.saveCommand) {
            	   
	                   // Re-encoding pads and cuts the edited text to the 20- and 60-character
	                   // columns, and setRecord replaces the record in place under the same id.
	                   byte[] data = RecordCodec.encode(this.editAbbrevField.getString(),this.editFullWordField.getString());            
	                   try {this.store.setRecord(this.editRecordId, data, 0, data.length);
	                       // The alert then moves to the menu. A result list already built is not
	                       // rebuilt, so it shows the old text until it is listed again.
	                       this.showAlert(1, "Record edited", this.menuList);
	                   } 
	                   
	                   catch (RecordStoreException rse) {this.showAlert(0,"Could not edit record" +rse, this.menuList);return;}
               
               } 
               
               else if (c == this.addNewCommand) {
                   
 					// This reads the fields of the internet result form and refuses to add a
 					// record when either field is empty.
 					if(this.addAbbreviationField.getString().length() == 0 || this.fullWordField.getString().length() == 0)
 					{
 						this.showAlert(0, "Fields are Empty", null);
 						return;
 					} else {
		                 byte[] data = RecordCodec.encode(this.addAbbreviationField.getString(),this.fullWordField.getString());
		               
		                 try{this.store.addRecord(data, 0, data.length);
		                    this.showAlert(1, "Record added", this.menuList);}
		                 
		                 catch (RecordStoreException rse) {
		                    this.showAlert(0,"Could not add record" +rse, this.menuList);return;}
 					}
 		  }
           
          } else if (d == this.searchForm) {
               // Back puts Search in place of Search Internet, because a search that found nothing
               // may have swapped them.
               if (c == this.backCommand) {
                   this.searchForm.removeCommand(searchInternetCommand);
                   this.searchForm.addCommand(this.searchCommand);
                   this.showMenu();
               }
               if (c == this.searchInternetCommand) {
                   this.showInternetSearch();
                   return;
               }
               if (c == this.searchCommand) {
                   // The last argument is always true inside this check, so an enumeration is
                   // always made; the two field values act as prefix filters on the abbreviation
                   // and the full word.
                   this.showList("SEARCH RESULT", this.abbreviationField.getString(), this.fullNameField.getString(), c == this.searchCommand);
               }
          }
    
    }

    /**
     * A record as the result list shows it; the edit handler compares the chosen entry with this.
     */
    private static String entry(byte[] data)
    {
     // For example, this builds "FBI : Federal Bureau of Investigation".
     StringBuffer sb = new StringBuffer();
     sb.append(RecordCodec.getAbbreviation(data));
     sb.append(" : ");
     sb.append(RecordCodec.getFullWord(data));
     return sb.toString();
    }

    //**************Custom Write Functions**********
    public static String[] Split(String s, String seperators)
    {
     // Each character of seperators is its own delimiter. Runs of delimiters, and delimiters at
     // either end, produce no empty tokens.
     StringBuffer sb = new StringBuffer();
     java.util.Vector V = new java.util.Vector();
     char[] ch = s.toCharArray();
     for (int i = 0; i < ch.length; i++)
     {
      if (seperators.indexOf(ch[i]) != -1)
      {
       if (sb.length() > 0)
       {
        V.addElement(sb.toString());
        sb.setLength(0);
       }
      }
      else
      {
       sb.append(ch[i]);
      }
     }

     if (sb.length() > 0)
     {
      V.addElement(sb.toString());
     }
     String[] R = new String[V.size()];
     for (int i = 0; i < R.length; i++) {R[i] = (String)V.elementAt(i);}
     return R;
    }  
    
    // Percent-encodes a value for use in a URL query string
    private static String encodeQueryValue(String value) throws IOException
    {
     // Letters and digits pass through unchanged, and every other UTF-8 byte becomes %XX, so "A&B"
     // gives "A%26B" and a space gives "%20".
     byte[] bytes = value.getBytes("UTF-8");
     StringBuffer sb = new StringBuffer();
     for (int i = 0; i < bytes.length; i++)
     {
      // Masking puts the byte in the range 0 to 255, so both ch >> 4 and ch & 0xF index within the
      // 16 hex digits.
      int ch = bytes[i] & 0xFF;
      if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9'))
      {
       sb.append((char) ch);
      }
      else
      {
       sb.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 0xF));
      }
     }
     return sb.toString();
    }
    
    private String readResource(String resourceName) 
    {

	    // A missing resource gives a null stream. The read then throws, and the catch turns that
	    // into a null result.
	    InputStream is = getClass().getResourceAsStream("/db/"+resourceName+".txt");

	    try {

		      int ch;

		      StringBuffer b = new StringBuffer();

		      // Each byte becomes one char, so the file is read as single-byte characters.
		      while((ch = is.read())!= -1)

		          b.append((char) ch);

		      return b.toString();

	    } catch (Exception x) {

		      System.out.println("Unable to create stream");

		      return null;

	    } finally {

		      try {if (is != null) is.close();} catch (IOException x) {}

	    }

	    
    }

    /**
     * These static accessors let InstallTask reach the gauge, form and commands that it swaps when
     * the install finishes.
     */
    static Gauge getInstallGauge(MobiAbbree owner) {
        return owner.installGauge;
    }

    static Command getStopCommand(MobiAbbree owner) {
        return owner.stopCommand;
    }

    static Form getMainForm(MobiAbbree owner) {
        return owner.mainForm;
    }

    static Command getExitCommand(MobiAbbree owner) {
        return owner.exitCommand;
    }

    static Command getMainPageCommand(MobiAbbree owner) {
        return owner.mainPageCommand;
    }
}
