package cyleza.abbreviation;

import java.util.TimerTask;

final class InstallTask extends TimerTask 
{
   private final MobiAbbree owner;
   
   
   /**
    * Constructs an instance of <CODE>InstallTask</CODE>, storing
    * an internal reference to the calling object.
    */
   
   InstallTask(MobiAbbree owner) {super();this.owner = owner;}
   
   
   
   /**
    * Once scheduled, the <CODE>run()</CODE> method is invoked at a
    * fixed rate to update the state of the progress indicator. When
    * the installation process is complete, the form containing the
    * progress indicator is relieved of its Stop command and the
    * Exit and Main Page commands are added to it instead.
    */
   
   public final void run() 
   {
       // The gauge advances one step per tick until it reaches its maximum of 20.
       if(MobiAbbree.getInstallGauge(owner).getValue() < MobiAbbree.getInstallGauge(owner).getMaxValue())
       {
    	   MobiAbbree.getInstallGauge(owner).setValue(MobiAbbree.getInstallGauge(owner).getValue() + 1);
    	   return;
       }
       MobiAbbree.getMainForm(owner).removeCommand(MobiAbbree.getStopCommand(owner));
       MobiAbbree.getMainForm(owner).addCommand(MobiAbbree.getExitCommand(owner));
       MobiAbbree.getMainForm(owner).addCommand(MobiAbbree.getMainPageCommand(owner));
       MobiAbbree.getInstallGauge(owner).setLabel("Installation Complete!");
       // This cancels only the task; the Timer and its thread are left as they are.
       cancel();
   }
}
