/*
 * Configures a gauge over a serial link and replaces its firmware over USB HID, from a Processing
 * window built with ControlP5. The first settings press opens the chosen port and sends a read
 * request. serialEvent then parses reply lines, each tagged with a block number, into the settings
 * fields, and draw copies those fields into the controls until block 4 arrives. Control callbacks
 * change the same fields, and the next press sends them back as four WRITE blocks and closes the
 * port. Flashing streams a chosen .bin file sector by sector to the first matching HID device,
 * waits for an acknowledgement after each sector, then sends a reboot command.
 */
import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.codeminders.hidapi.HIDManager;

import controlP5.Button;
import controlP5.ControlP5;
import controlP5.Group;
import controlP5.RadioButton;
import controlP5.ScrollableList;
import controlP5.Slider;
import controlP5.Textarea;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import processing.core.PApplet;
import processing.core.PImage;
import processing.serial.Serial;

/**
 * Processing calls settings, then setup, then draw about 30 times a second. ControlP5 calls the
 * public method of this sketch whose name equals a controller's name and passes the new value,
 * which is how user choices reach the settings fields below.
 */
public class BRZ_FRS_GT86_round_gauge_APP extends PApplet {

ControlP5 cp5;
/**
 * Shared by the settings read/write and the bootloader button; each opens it at its own baud rate
 * and closes it when done.
 */
Serial port;
/**
 * Refreshed every frame by CP5AddOns; portsList shows these names, so a list index is also an
 * index into Serial.list().
 */
String[] comList;
/**
 * Index picked in portsList; it stays 0 until a pick, so the settings button then opens the first
 * listed port.
 */
int portNum;

String serialPortName;
/**
 * Set by a list pick or by a successful settings open; the bootloader button and the write branch
 * of the settings button do nothing without it.
 */
boolean portSelected = false;
/**
 * True while the settings port is open; it decides whether the settings button reads or writes.
 */
boolean COM_is_connected = false;

/**
 * Non-null only once a .bin file has been chosen; draw uses null versus non-null to show or clear
 * the path.
 */
String[] myInputFileContents;
String myFimwareFilePath;

/**
 * Used for settings traffic; the bootloader button opens the port at 9600 instead.
 */
final int BAUD_RATE = 115200;
/**
 * Twelve min/max pairs received in block 4 and sent back in WRITE block 4; no control in this
 * sketch edits them.
 */
int _slide_0_MIN = 0;
int _slide_0_MAX = 0;

int _slide_1_MIN = 0;
int _slide_1_MAX = 0;

int _slide_2_MIN = 0;
int _slide_2_MAX = 0;

int _slide_3_MIN = 0;
int _slide_3_MAX = 0;

int _slide_4_MIN = 0;
int _slide_4_MAX = 0;

int _slide_5_MIN = 0;
int _slide_5_MAX = 0;

int _slide_6_MIN = 0;
int _slide_6_MAX = 0;

int _slide_7_MIN = 0;
int _slide_7_MAX = 0;

int _slide_8_MIN = 0;
int _slide_8_MAX = 0;

int _slide_9_MIN = 0;
int _slide_9_MAX = 0;

int _slide_10_MIN = 0;
int _slide_10_MAX = 0;

int _slide_11_MIN = 0;
int _slide_11_MAX = 0;

/**
 * Received in block 3 and sent back in WRITE block 3, with no control editing them.
 */
int Screen_0_page_reserved = 0;
int Screen_1_page_reserved = 0;
int Screen_2_page_reserved = 0;
int Screen_3_page_reserved = 0;
int Screen_4_page_reserved = 0;
int Screen_5_page_reserved = 0;
int Screen_6_page_reserved = 0;
int Screen_7_page_reserved = 0;

/**
 * Index into available_slides for each gauge screen; the defaults make screen k show entry k until
 * a read replaces them.
 */
int Screen_0_page_select = 0;
int Screen_1_page_select = 1;
int Screen_2_page_select = 2;
int Screen_3_page_select = 3;
int Screen_4_page_select = 4;
int Screen_5_page_select = 5;
int Screen_6_page_select = 6;
int Screen_7_page_select = 7;

/**
 * Block 1 settings, in the order serialEvent reads them and WRITE_DATA_SERIAL sends them; each
 * holds a radio item value or a list index.
 */
int Car_color = 0;
int Temp_units = 0;
int Pressure_units = 0;
int AFR_Unit = 0;
int Drive_Pos = 0;
/**
 * Index into Num_slides, so it is one less than the number shown: picking "3" stores 2.
 */
int Max_Num_of_Screens = 0;
int Allow_Peak = 0;
int Show_warning_screens = 0;
int Distance_Units = 0;
int Reserved_9 = 0;
int Reserved_10 = 0;
int Reserved_11 = 0;
int Gauge_Color = 0;
int Show_Clock = 0;
/**
 * Block 0 values, shown read-only in the main settings group.
 */
int Serial_num = 0;
int Bootloader_Ver = 0;
/**
 * Starts at 10, which matches no case in Update_GUI, so the firmware box reads " ERROR " until
 * block 0 arrives.
 */
int Firmware_Ver = 10;
int RDP_level = 3;

/**
 * Stops draw from calling Update_GUI once block 4 has arrived; it is cleared after a write so the
 * next read refreshes the controls again.
 */
boolean set_GUI = false;
boolean set_Serial_GUI = false;
boolean set_Flashing_GUI = false;
boolean display_URL_PATH = false;

public void setup() {
  PImage icon = loadImage("icon.png");
  surface.setIcon(icon);
  frameRate(30);
  cp5 = new ControlP5(this);
  // comList must be filled before GUI_setup, which hands it to portsList.
  comList = Serial.list(); 
  // GUI_setup creates Instructions_text, so it must run before the appends below.
  GUI_setup();
  Instructions_text.append("To flash new firmware: \n");
  Instructions_text.append("1) Press and hold back button as your plugging in usb.\n");
  Instructions_text.append("2) Then click \"select firmware\" (make sure its a .bin file). Then click \"flash firmware\" ");  
  Instructions_text.append("\n\nTo configure gauge: \n");
  Instructions_text.append("1)Connect Usb cable \n");
  Instructions_text.append("2) Then press Back button to enter PC mode \n");
  Instructions_text.append("3) Then select COM port and then click \"Read Settings\" ");

}


public void draw() {
  // The port list is rebuilt each frame, so ports plugged in after start-up appear in it.
  CP5AddOns();
  // The path is shown once per loaded file. fileSelected resets display_URL_PATH, so a second
  // file selection replaces the path shown.
  if(myInputFileContents != null && !display_URL_PATH){
    outputAreaPath.setText(" "+myFimwareFilePath);
    display_URL_PATH = true;
  }else if(myInputFileContents == null){
    outputAreaPath.clear();
  }
  // ControlP5 paints its controls after draw returns, so clearing the background here does not
  // hide them.
  background(0);

  if(COM_is_connected && !set_GUI){
    Update_GUI();
  }
}

/**
 * Copies the received fields into the controls; it runs each frame while a read is in progress,
 * and once more when block 4 arrives.
 */
public void Update_GUI(){
    // A serial number of zero or less, including the default 0, shows " ERROR ".
    if(Serial_num > 0){
    Serial_number_text.setText(" "+Serial_num);
    }else{
    Serial_number_text.setText(" ERROR ");
    }
    
    // Only whole hundreds up to 600 are known; with no default case, any other value leaves the
    // box's previous text.
    switch(Bootloader_Ver) {
    case 100 :
      Bootloader_Ver_text.setText(" V1.0.0 ");
      break;
    case 200 :
      Bootloader_Ver_text.setText(" V2.0.0 ");
      break;
    case 300 :
      Bootloader_Ver_text.setText(" V3.0.0 ");
      break;
    case 400 :
      Bootloader_Ver_text.setText(" V4.0.0 ");
      break;
    case 500 :
      Bootloader_Ver_text.setText(" V5.0.0 ");
      break;
    case 600 :
      Bootloader_Ver_text.setText(" V6.0.0 ");
      break;
    }
    // The value reads as major times 100 plus patch, so 204 shows " V2.0.4 "; any unlisted value,
    // such as 110 or 205, shows " ERROR ".
    switch(Firmware_Ver) {
    case 100 :
      Firmware_Ver_text.setText(" V1.0.0 ");
      break;
    case 101 :
      Firmware_Ver_text.setText(" V1.0.1 ");
      break;
    case 102 :
      Firmware_Ver_text.setText(" V1.0.2 ");
      break;
    case 103 :
      Firmware_Ver_text.setText(" V1.0.3 ");
      break;
    case 104 :
      Firmware_Ver_text.setText(" V1.0.4 ");
      break;
    case 105 :
      Firmware_Ver_text.setText(" V1.0.5 ");
      break;
    case 106 :
      Firmware_Ver_text.setText(" V1.0.6 ");
      break;
    case 107 :
      Firmware_Ver_text.setText(" V1.0.7 ");
      break;
    case 108 :
      Firmware_Ver_text.setText(" V1.0.8 ");
      break;
    case 109 :
      Firmware_Ver_text.setText(" V1.0.9 ");
      break;
      
    case 200 :
      Firmware_Ver_text.setText(" V2.0.0 ");
      break;
    case 201 :
      Firmware_Ver_text.setText(" V2.0.1 ");
      break;
    case 202 :
      Firmware_Ver_text.setText(" V2.0.2 ");
      break;
    case 203 :
      Firmware_Ver_text.setText(" V2.0.3 ");
      break;
    case 204 :
      Firmware_Ver_text.setText(" V2.0.4 ");
      break;
      
    case 300 :
      Firmware_Ver_text.setText(" V3.0.0 ");
      break;
    case 400 :
      Firmware_Ver_text.setText(" V4.0.0 ");
      break;
    
    case 500 :
      Firmware_Ver_text.setText(" V5.0.0 ");
      break;
      
    case 600 :
      Firmware_Ver_text.setText(" V6.0.0 ");
      break;
      
    case 700 :
      Firmware_Ver_text.setText(" V7.0.0 ");
      break;
    default:
      Firmware_Ver_text.setText(" ERROR ");
    }
    
    // activate takes an item index; these radios were built with item values 0, 1, 2 in order, so
    // the stored value also serves as the index.
    Temp_radio_OBJ.activate(Temp_units);
    Pressure_units_radio_OBJ.activate(Pressure_units);
    AFR_Unit_radio_OBJ.activate(AFR_Unit);
    Warning_screens_OBJ.activate(Show_warning_screens);
    Driving_Position_OBJ.activate(Drive_Pos);
    PeakValue_OBJ.activate(Allow_Peak);
    DistanceUnits_OBJ.activate(Distance_Units);
    Show_Clocks_OBJ.activate(Show_Clock);
    Gauge_color_OBJ.activate(Gauge_Color);
    
    // setValue selects the list entry at that index, so a screen value of 3 shows "GEAR".
    cp5.get(ScrollableList.class, "Screen0").setValue(Screen_0_page_select);
    cp5.get(ScrollableList.class, "Screen1").setValue(Screen_1_page_select);
    cp5.get(ScrollableList.class, "Screen2").setValue(Screen_2_page_select);
    cp5.get(ScrollableList.class, "Screen3").setValue(Screen_3_page_select);
    cp5.get(ScrollableList.class, "Screen4").setValue(Screen_4_page_select);
    cp5.get(ScrollableList.class, "Screen5").setValue(Screen_5_page_select);
    cp5.get(ScrollableList.class, "Screen6").setValue(Screen_6_page_select);
    cp5.get(ScrollableList.class, "Screen7").setValue(Screen_7_page_select);
    
    cp5.get(ScrollableList.class, "Color_list").setValue(Car_color);
    // Num_of_Screens_list shows index n as the label n+1, so 2 appears as "3".
    cp5.get(ScrollableList.class, "Num_of_Screens_list").setValue(Max_Num_of_Screens);   
}


  /**
   * Called by the serial library for each full line buffered by bufferUntil. A line is the block
   * number followed by its values: "0,1234,3,200,204" sets serial number 1234, RDP_level 3,
   * bootloader 200 and firmware 204.
   */
  public void serialEvent(Serial Port) {
  String receivedArduino = Port.readStringUntil('\n');
  receivedArduino = trim(receivedArduino);
  // Each block must carry at least as many values after the block number as its branch reads (4,
  // 14, 8, 8 or 24), or the indexing throws.
  int data[] = PApplet.parseInt(split(receivedArduino, ','));

  // Block numbers other than 0 to 4 match no branch and are ignored.
  int block = data[0];

  if (block == 0) {
    Serial_num = data[1];
    RDP_level = data[2];
    Bootloader_Ver = data[3];
    Firmware_Ver = data[4];
  }
  if (block == 1) {
    Car_color = data[1];
    Temp_units = data[2];
    Pressure_units = data[3];
    AFR_Unit = data[4];
    Drive_Pos = data[5];
    Max_Num_of_Screens = data[6];
    Allow_Peak = data[7];
    Show_warning_screens = data[8];
    Distance_Units = data[9];
    Reserved_9 = data[10];
    Reserved_10 = data[11];
    Reserved_11 = data[12];
    Gauge_Color = data[13];
    Show_Clock = data[14];
  }

  if (block == 2) {
    Screen_0_page_select = data[1];
    Screen_1_page_select = data[2];
    Screen_2_page_select = data[3];
    Screen_3_page_select = data[4];
    Screen_4_page_select = data[5];
    Screen_5_page_select = data[6];
    Screen_6_page_select = data[7];
    Screen_7_page_select = data[8];
  }

  if (block == 3) {
    Screen_0_page_reserved = data[1];
    Screen_1_page_reserved = data[2];
    Screen_2_page_reserved = data[3];
    Screen_3_page_reserved = data[4];
    Screen_4_page_reserved = data[5];
    Screen_5_page_reserved = data[6];
    Screen_6_page_reserved = data[7];
    Screen_7_page_reserved = data[8];
  }

  if (block == 4) {
    _slide_0_MIN = data[1];
    _slide_0_MAX = data[2];
    _slide_1_MIN = data[3];
    _slide_1_MAX = data[4];
    _slide_2_MIN = data[5];
    _slide_2_MAX = data[6];
    _slide_3_MIN = data[7];
    _slide_3_MAX = data[8];
    _slide_4_MIN = data[9];
    _slide_4_MAX = data[10];
    _slide_5_MIN = data[11];
    _slide_5_MAX = data[12];
    _slide_6_MIN = data[13];
    _slide_6_MAX = data[14];
    _slide_7_MIN = data[15];
    _slide_7_MAX = data[16];
    _slide_8_MIN = data[17];
    _slide_8_MAX = data[18];
    _slide_9_MIN = data[19];
    _slide_9_MAX = data[20];
    _slide_10_MIN = data[21];
    _slide_10_MAX = data[22];
    _slide_11_MIN = data[23];
    _slide_11_MAX = data[24];
    // Block 4 is taken as the last block of a read. Until it arrives, set_GUI stays false and draw
    // keeps calling Update_GUI each frame with whatever values have arrived so far; the blocks can
    // all arrive between two frames, so the controls are refreshed here with the whole read.
    Update_GUI();
    set_GUI = true;
  }
}

/**
 * Sends blocks 1 to 4 in the field order serialEvent reads them. Each block is "WRITE,<block>,"
 * followed by every value and a trailing comma, with no newline; block 0 is read-only and is not
 * sent. With default screens, block 2 goes out as WRITE,2,0,1,2,3,4,5,6,7,
 */
public void WRITE_DATA_SERIAL() {
  port.write("WRITE");
  port.write(",");
  port.write("1");
  port.write(",");
  port.write(Car_color+"");
  port.write(",");
  port.write(Temp_units+"");
  port.write(",");
  port.write(Pressure_units+"");
  port.write(",");
  port.write(AFR_Unit+"");
  port.write(",");
  port.write(Drive_Pos+"");
  port.write(",");
  port.write(Max_Num_of_Screens+"");
  port.write(",");
  port.write(Allow_Peak+"");
  port.write(",");
  port.write(Show_warning_screens+"");
  port.write(",");
  port.write(Distance_Units+"");
  port.write(",");
  port.write(Reserved_9+"");
  port.write(",");
  port.write(Reserved_10+"");
  port.write(",");
  port.write(Reserved_11+"");
  port.write(",");
  port.write(Gauge_Color+"");
  port.write(",");
  port.write(Show_Clock+"");
  port.write(",");
  // The 100 ms pause is the only gap before the next "WRITE"; no other marker ends a block.
  delay(100);

  port.write("WRITE");
  port.write(",");
  port.write("2");
  port.write(",");
  port.write(Screen_0_page_select+"");
  port.write(",");
  port.write(Screen_1_page_select+"");
  port.write(",");
  port.write(Screen_2_page_select+"");
  port.write(",");
  port.write(Screen_3_page_select+"");
  port.write(",");
  port.write(Screen_4_page_select+"");
  port.write(",");
  port.write(Screen_5_page_select+"");
  port.write(",");
  port.write(Screen_6_page_select+"");
  port.write(",");
  port.write(Screen_7_page_select+"");
  port.write(",");
  delay(100);

  port.write("WRITE");
  port.write(",");
  port.write("3");
  port.write(",");
  port.write(Screen_0_page_reserved+"");
  port.write(",");
  port.write(Screen_1_page_reserved+"");
  port.write(",");
  port.write(Screen_2_page_reserved+"");
  port.write(",");
  port.write(Screen_3_page_reserved+"");
  port.write(",");
  port.write(Screen_4_page_reserved+"");
  port.write(",");
  port.write(Screen_5_page_reserved+"");
  port.write(",");
  port.write(Screen_6_page_reserved+"");
  port.write(",");
  port.write(Screen_7_page_reserved+"");
  port.write(",");
  delay(100);

  port.write("WRITE");
  port.write(",");
  port.write("4");
  port.write(",");
  port.write(_slide_0_MIN+"");
  port.write(",");
  port.write(_slide_0_MAX+"");
  port.write(",");
  port.write(_slide_1_MIN+"");
  port.write(",");
  port.write(_slide_1_MAX+"");
  port.write(",");
  port.write(_slide_2_MIN+"");
  port.write(",");
  port.write(_slide_2_MAX+"");
  port.write(",");
  port.write(_slide_3_MIN+"");
  port.write(",");
  port.write(_slide_3_MAX+"");
  port.write(",");
  port.write(_slide_4_MIN+"");
  port.write(",");
  port.write(_slide_4_MAX+"");
  port.write(",");
  port.write(_slide_5_MIN+"");
  port.write(",");
  port.write(_slide_5_MAX+"");
  port.write(",");
  port.write(_slide_6_MIN+"");
  port.write(",");
  port.write(_slide_6_MAX+"");
  port.write(",");
  port.write(_slide_7_MIN+"");
  port.write(",");
  port.write(_slide_7_MAX+"");
  port.write(",");
  port.write(_slide_8_MIN+"");
  port.write(",");
  port.write(_slide_8_MAX+"");
  port.write(",");
  port.write(_slide_9_MIN+"");
  port.write(",");
  port.write(_slide_9_MAX+"");
  port.write(",");
  port.write(_slide_10_MIN+"");
  port.write(",");
  port.write(_slide_10_MAX+"");
  port.write(",");
  port.write(_slide_11_MIN+"");
  port.write(",");
  port.write(_slide_11_MAX+"");
  port.write(",");
  delay(100);
}

/**
 * Callback of the radio with the same name; n is the chosen item value: 0 KPA, 1 PSI, 2 BAR.
 */
public void Pressure_units(int n) {
  Pressure_units = n;
  println(n);
}

/**
 * n is 0 for no peak, 1 for show peak, 2 for peak with number.
 */
public void Allow_Peak(int n) {
  Allow_Peak = n;
  println(n);
}

/**
 * Fired by the radio named radio_TEMP: 0 Celsius, 1 Fahrenheit, 2 Kelvin.
 */
public void radio_TEMP(int n) {
  Temp_units = n;
  println(n);
}
/**
 * Sets Car_color, the same field that Color_list sets.
 */
public void radio_color(int n) {
  Car_color = n;
  println(n);
}

public void AFR_Unit(int n) {
  AFR_Unit = n;
  println(n);
}
public void Show_warning_screens(int n) {
  Show_warning_screens = n;
  println(n);
}

/**
 * 0 is LHD and 1 is RHD, as added to the Drive_Pos radio.
 */
public void Drive_Pos(int n) {
  Drive_Pos = n;
  println(n);
}

public void Distance_Units(int n) {
  Distance_Units = n;
  println(n);
}


public void Show_Clock(int n) {
  Show_Clock = n;
  println(n);
}


public void Gauge_Color(int n) {
  Gauge_Color = n;
  println(n);
}

/**
 * Marks a port as chosen and keeps its index into the list shown, which CP5AddOns rebuilds from
 * Serial.list() each frame.
 */
public void portsList(int n) {
  portSelected = true;
  portNum = n;
}


/**
 * selectInput opens a file dialog without blocking; it later calls fileSelected by name, with null
 * if the dialog is cancelled.
 */
public void FirmwareButton(int n) {
      selectInput("Select the Friwmare .bin file : ", "fileSelected");
}


/**
 * Opens the port at 9600 unless the settings session already has it open, toggles DTR in a fixed
 * pattern with 1 ms pauses, writes a fixed string and closes the port. Nothing happens before a
 * port has been picked.
 */
public void BootloaderMode_Button(int n) {
  if (portSelected) {

    if (!COM_is_connected) {
      port = new Serial(this, Serial.list()[portNum], 9600);
    }


    port.setDTR(false);
    port.setDTR(true);
    delay(1);

    port.setDTR(false);
    delay(1);   
    port.setDTR(true);
    delay(1);  
    port.setDTR(false);

    port.write("1EAF");
    // The port is closed even if it was opened earlier for settings, so the next Settings press
    // reads again.
    port.stop();
    COM_is_connected = false;
    Settings_Button.setLabel("Read Settings");
  }
}

public void Settings_Button(int n) {
   try {
  if (!COM_is_connected) {
    // portNum indexes the current Serial.list(); if that index has no port this throws, and the
    // catch below resets the state.
    port = new Serial(this, Serial.list()[portNum], BAUD_RATE);

    // bufferUntil makes serialEvent fire once per complete line rather than per byte.
    port.bufferUntil('\n');
    COM_is_connected = true;
    portSelected = true;
    // Replies to this request arrive later through serialEvent, not here.
    port.write("READ,");
    println("Connected to "+Serial.list()[portNum]);
    Settings_Button.setLabel("Write Settings");
    }else{
      if (portSelected) {
      WRITE_DATA_SERIAL();
      port.stop();
      COM_is_connected = false;
      // Clearing set_GUI lets draw refresh the controls again on the next read.
      set_GUI = false;
      delay(2000);
      Settings_Button.setLabel("Read Settings");
    }
    }

  } catch(Exception e) {
    // The port is closed, so that the next press can open it again.
    println("Unable to connect");
    println(e.toString());
    if (port != null) {
      port.stop();
    }
    COM_is_connected = false;
  }
}




public void FlashButton(int n) {
  // Flashing runs on a separate thread, so the loop's delays and waits do not freeze draw. A
  // press while a flash runs waits for it to end, as Flashing_action is synchronized.
  thread("Flashing_action");
  
}

/**
 * List callbacks: n is the selected index into available_slides, stored as that screen's page.
 */
public void Screen0(int n) {
  Screen_0_page_select = n;
}
public void Screen1(int n) {
  Screen_1_page_select = n;
}
public void Screen2(int n) {
  Screen_2_page_select = n;
}
public void Screen3(int n) {
  Screen_3_page_select = n;
}
public void Screen4(int n) {
  Screen_4_page_select = n;
}

public void Screen5(int n) {
  Screen_5_page_select = n;
}
public void Screen6(int n) {
  Screen_6_page_select = n;
}
public void Screen7(int n) {
  Screen_7_page_select = n;
}

/**
 * n is the list index, one less than the label shown.
 */
public void Num_of_Screens_list(int n) {
  Max_Num_of_Screens = n;
}

/**
 * n indexes Color_list_, from 0 "white" to 8 "2AZ color".
 */
public void Color_list(int n) {
  Car_color = n;
}


/**
 * Runs every frame from draw, so the list follows ports that are added or removed while running;
 * portNum is not adjusted when the list changes.
 */
public void CP5AddOns() {
  comList = Serial.list(); 
  cp5.get(ScrollableList.class, "portsList").setItems(comList);

  // styling
  fill(255); // white letters
  stroke(0); // black border
}

boolean paused = false;
HIDDevice device = null;
/**
 * deviceFindAllDescriptors keeps only HID devices reporting both of these ids.
 */
int VENDOR_ID = 0x1209; 
int PRODUCT_ID = 0xbeba;
int FIRMWARE_VER = 0x0300;

boolean HID_device_initialized = false;
/**
 * The flash loop sends one sector as SECTOR_SIZE / (HID_TX_SIZE - 1) = 1024 / 64 = 16 reports,
 * then polls HID_RX_SIZE-byte reads until byte 7 reads 2.
 */
int SECTOR_SIZE = 1024;
int HID_TX_SIZE = 65;
int HID_RX_SIZE = 9;

/**
 * Fixed 8-byte command sent before the first sector; deviceWrite prefixes a zero report id, so it
 * goes out as 9 bytes.
 */
byte[] CMD_RESET_PAGES = {
  0x42, 0x54, 0x4C, 0x44, 0x43, 0x4D, 0x44, 0x00
};

/**
 * Sent once the last sector has been acknowledged, in the same 9-byte form.
 */
byte[] CMD_REBOOT_MCU = {
  0x42, 0x54, 0x4C, 0x44, 0x43, 0x4D, 0x44, 0x01
};

/**
 * Bytes sent as a share of file length, scaled to 0..100 for flash_bar.
 */
float flash_percentage = 0;

/**
 * True only while the latest file choice ended in .bin; Flashing_action flashes nothing without
 * it.
 */
boolean file_selected = false;
Textarea Serial_number_text;
Textarea Bootloader_Ver_text;
Textarea Firmware_Ver_text;
Textarea Instructions_text;

Button Settings_Button;
Button BootloaderMode_Button;
ScrollableList portsList;

ScrollableList Screen0;
ScrollableList Screen1;
ScrollableList Screen2;
ScrollableList Screen3;
ScrollableList Screen4;
ScrollableList Screen5;
ScrollableList Screen6;
ScrollableList Screen7;

ScrollableList Num_of_Screens_list;
ScrollableList Color_list;

RadioButton Color_radio_OBJ;
RadioButton Temp_radio_OBJ;
RadioButton Pressure_units_radio_OBJ;
RadioButton AFR_Unit_radio_OBJ;
RadioButton Warning_screens_OBJ;
RadioButton PeakValue_OBJ;
RadioButton Driving_Position_OBJ;
RadioButton DistanceUnits_OBJ;
RadioButton Show_Clocks_OBJ;
RadioButton Gauge_color_OBJ;


/**
 * The index of an entry is the value stored for each screen and sent to the gauge: 0 is "RPM" and
 * 25 is "Boost Only".
 */
List available_slides = Arrays.asList("RPM", "SPEED", "LAMDA (OBD2)", "GEAR", "Water / oil Temp", 
                                      "Brake / Accel", "G meter", "Water Temp", 
                                      "Oil Temp", "Ambient Temp", "Boost Pressure (OBD2)", 
                                      "Steering Angle", "Engine Load (OBD2)", "DI Fuel Pressure (OBD2)", 
                                      "Engine Timing (OBD2)", "MAF Flow Rate (OBD2)", "Battery Voltage (OBD2)", 
                                      "fuel level (OBD2)", "Cruise speed", "EGR Temp (OBD2)", 
                                      "TPMS Pressure/Temp", "MAP Sensor (1.37bar)", "Battery TEMP", 
                                      "Battery Current", "Fuel Usage Mileage", 
                                      "Boost Only");
                                      
/**
 * Labels "1" to "8" at indices 0 to 7.
 */
List Num_slides = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");   
List Color_list_ = Arrays.asList("white", "Steel Gray", "Blue Pearl", "Oceanic Blue", "Red", "Asphalt Gray","Black", "Orange", "2AZ color");

Slider flash_bar;
Button Flash_Button;
Button Firmware_Button;
Textarea outputAreaPath;

Textarea outputArea;

/**
 * Runs on its own thread via FlashButton. With a .bin chosen and no device held, it opens the
 * first matching HID device, sends the reset command, streams the file and waits for each sector's
 * acknowledgement. It then sends the reboot command, logging each step to the console and
 * outputArea.
 */
public synchronized void Flashing_action() {
 outputArea.clear();
  if (!file_selected){
    println("no selection so far...");
    outputArea.append("no file selection so far...\n");
  }else{
  // When a device reference is already held, this press only drops it and flashes nothing; the
  // next press searches again.
  if (device!= null) {
    device = null;
  } else {
    deviceFindFirst();
    println("> Searching for device... 0x"+hex(VENDOR_ID, 4) + "  0x" + hex(PRODUCT_ID, 4));
    outputArea.append("> Searching for device...\n");
    if (device!= null) {
      println("Found device!");
      outputArea.append("Found device!\n");
      println("RESETTING PAGES");
      outputArea.append("RESETTING PAGES\n");
      deviceWrite(CMD_RESET_PAGES);
      println("> Flashing firmware...");
      outputArea.append("Flashing firmware...\n");
      
      // The file is read again as bytes here; myInputFileContents plays no part in flashing.
      byte[] opened_file = loadBytes(myFimwareFilePath);
      
      int n_bytes = 0;
      byte[] hid_tx_buf = new byte[HID_TX_SIZE];
      byte[] hid_rx_buf = new byte[HID_RX_SIZE];
      for (int i = 0; i < hid_tx_buf.length; i++) {
        hid_tx_buf[i] = 0;
      }

      do {
        // One pass sends one sector. For SECTOR_SIZE 1024 and a 64-byte step, i takes 0, 64, ...,
        // 960, which is 16 reports. Only i == 0 passes the i%SECTOR_SIZE test, so one dot is printed
        // per sector.
        for (int i = 0; i < SECTOR_SIZE; i+=(HID_TX_SIZE-1)) {
          // The buffer takes a full chunk while more than HID_TX_SIZE bytes remain, and only the
          // bytes left when fewer remain. Once the file is used up nothing is copied, so the
          // trailing reports of the last sector are all zeros.
          if (opened_file.length-n_bytes>HID_TX_SIZE) {
            arraycopy(opened_file, n_bytes, hid_tx_buf, 0, HID_TX_SIZE);
          } else if (opened_file.length-n_bytes>0) {
            arraycopy(opened_file, n_bytes, hid_tx_buf, 0, opened_file.length-n_bytes);
          }
          deviceWrite(hid_tx_buf);
          // Zeroing after each write pads a short final chunk with zeros instead of leftover data.
          for (int ia = 0; ia < hid_tx_buf.length; ia++) {
            hid_tx_buf[ia] = 0;
          }
          if (i%SECTOR_SIZE==0) {
            print(".");
            outputArea.append(".");
          }
          // n_bytes counts reports times 64, so it can pass the file length: a 5000-byte file ends
          // after 5 sectors with n_bytes at 5120.
          n_bytes+=(HID_TX_SIZE-1);
          delay(1);
        }
        println(n_bytes+" Bytes");
        outputArea.append("\n"+n_bytes+" Bytes");
        // map scales linearly: 1024 of 5000 bytes gives 20.48, and the last sector gives 102.4.
        flash_percentage = map(n_bytes, 0, opened_file.length, 0, 100);
        flash_bar.setValue(flash_percentage);
        // wait until the bootloader acknowledges the sector
        do {
          // A read with no report waiting returns a fresh zeroed buffer, so polling repeats every
          // millisecond until byte 7 reads 2.
          hid_rx_buf = deviceRead();
          delay(1);
        } while (hid_rx_buf[7] != 2);
      } while (n_bytes < opened_file.length) ;
      println("\n> Done!");
      outputArea.append("\n> Done!\n");
      println("> Sending reboot command...");
      outputArea.append("Sending reboot command...\n");
      // deviceWrite returns false when the write throws, which lands in the error branch.
      if (deviceWrite(CMD_REBOOT_MCU)) {
        println("reset");
        outputArea.append("reset\n");
      } else {
        println("Error restting");
        outputArea.append("Error restting\n");
      }
      println("Done!");
      outputArea.append("Done!");
      set_Flashing_GUI = false;
    }else{
       println("Could not find device");
       outputArea.append("Could not find device\n");
    }
  }
  }
}




/**
 * Loads the native HID library once per run; the flag turns later calls into no-ops.
 */
public void deviceInitialize() {
  if (!HID_device_initialized) {
    HID_device_initialized = true;
    ClassPathLibraryLoader.loadNativeHIDLibrary();
    println("HID Initialized");
  }
}

/**
 * Returns an empty array when no device matches, or when listing throws, since the exception is
 * swallowed.
 */
public HIDDeviceInfo[] deviceFindAllDescriptors() {
  List<HIDDeviceInfo> devlist = new ArrayList<HIDDeviceInfo>();
  try {
    // Obtain a list of available devices
    HIDManager hidManager = HIDManager.getInstance();
    HIDDeviceInfo[] infos = hidManager.listDevices();
    // Collect every device matching the vendor and product id
    for (HIDDeviceInfo info : infos) {
      if (info.getVendor_id() == VENDOR_ID && info.getProduct_id() == PRODUCT_ID) {
        devlist.add(info);
      }
    }
  }
  catch( Exception e) {
  }
  return devlist.toArray(new HIDDeviceInfo[devlist.size()]);
}


/**
 * Leaves device unchanged when nothing matches, and sets it to null when opening the first match
 * throws.
 */
public void deviceFindFirst() {
  deviceInitialize();
  HIDDeviceInfo[] infos = deviceFindAllDescriptors();
  if (infos.length>0) {
    try {
      device = infos[0].open();
    }
    catch( Exception e) {
      device = null;
    }
  }
}

/**
 * Reads without blocking, so it returns at once; with no report waiting, the new buffer stays all
 * zeros. Returns null on IOException.
 */
public byte[] deviceRead() {
  byte[] hid_rx_buf = new byte[HID_RX_SIZE];
  try {
    device.disableBlocking();
    device.read(hid_rx_buf);
    return hid_rx_buf;
  }  
  catch (IOException e) {
    println("deviceRead error");
    return null;
  }
}

/**
 * Sends report id 0 followed by the given bytes, so 65 bytes go out as 66; any exception is
 * printed and reported as false.
 */
public boolean deviceWrite(byte[] hid_tx_buf) {
  try {
    // prepend the report id
    byte[] data = new byte[hid_tx_buf.length+1];
    data[0]=0x00;
    arraycopy(hid_tx_buf, 0, data, 1, hid_tx_buf.length);
    device.write(data);
    return true;
  }  
  catch (Exception e) {
    e.printStackTrace();
    return false;
  }
}



/**
 * Only the extension is checked. Choosing a non-.bin file clears file_selected, so that file is
 * not flashed.
 */
public void fileSelected(File selection) {
  if (selection == null) {
    println("no selection so far...");
    outputArea.append("please select a file");
    file_selected = false;
  } else {
    myFimwareFilePath = selection.getAbsolutePath();
    if (myFimwareFilePath.endsWith(".bin")) {
      // clearing display_URL_PATH makes draw show this new path on its next frame.
      myInputFileContents = loadStrings(myFimwareFilePath);
      file_selected = true;
      display_URL_PATH = false;
    } else {
      file_selected = false;
      println("please select .bin file");
      outputArea.append("please select a .bin file");
    }
  }
}


/**
 * Builds the main, notes and flash groups, then eight screen groups in two rows of four, at x 20,
 * 200, 380, 560 and y 20 and 240. Each list is named ScreenN, so a pick calls ScreenN(n), and
 * every list offers available_slides.
 */
public void GUI_setup() {
  setup_main_setting_gui();
  setup_setting_gui();
  setup_Flashing_gui();

  Group g0 = cp5.addGroup("Screen_group0")
    .setPosition(20, 20)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 0");

  Screen0 = cp5.addScrollableList("Screen0")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g0)
    .close();


  Group g1 = cp5.addGroup("Screen_group1")
    .setPosition(200, 20)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 1");

  Screen1 = cp5.addScrollableList("Screen1")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g1)
    .close();


  Group g2 = cp5.addGroup("Screen_group2")
    .setPosition(380, 20)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 2");

  Screen2 = cp5.addScrollableList("Screen2")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g2)
    .close();

  Group g3 = cp5.addGroup("Screen_group3")
    .setPosition(560, 20)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 3");

  Screen3 = cp5.addScrollableList("Screen3")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g3)
    .close();

  Group g4 = cp5.addGroup("Screen_group4")
    .setPosition(20, 240)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 4");

  Screen4 = cp5.addScrollableList("Screen4")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g4)
    .close();

  Group g5 = cp5.addGroup("Screen_group5")
    .setPosition(200, 240)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 5");

  Screen5 = cp5.addScrollableList("Screen5")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g5)
    .close();

  Group g6 = cp5.addGroup("Screen_group6")
    .setPosition(380, 240)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 6");

  Screen6 = cp5.addScrollableList("Screen6")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g6)
    .close();

  Group g7 = cp5.addGroup("Screen_group7")
    .setPosition(560, 240)
    .setWidth(160)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(200)
          .setLabel("Screen 7");

  Screen7 = cp5.addScrollableList("Screen7")
    .setPosition(10, 10)
    .setSize(140, 180)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(available_slides)
    .setLabel("Select Screen")
    .setGroup(g7)
    .close();  
}

/**
 * Builds the right-hand group. Each radio or list name is also the callback it fires, and the item
 * values added here are what the callbacks store and the gauge receives.
 */
public void setup_main_setting_gui() {
  Group g0main = cp5.addGroup("Main Settings")
    .setPosition(740, 20)
    .setWidth(200)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(600)
          .setLabel("Main Settings");


  cp5.addTextlabel("Peak_Value")
    .setText("Show Peak Value:")
    .setPosition(110, 115)
    .setColorValue(255)
    .setGroup(g0main);

  // Item values 0, 1, 2 are stored in Allow_Peak by its callback of the same name.
  PeakValue_OBJ = cp5.addRadioButton("Allow_Peak")
    .setPosition(110, 130)
    .setSize(20, 10)
    .addItem("No Peak", 0)
    .addItem("Show Peak", 1)
    .addItem("Peak W Num", 2)
    .setGroup(g0main);  
    
  cp5.addTextlabel("Distance_Unit")
    .setText("Distance Units:")
    .setPosition(110, 176)
    .setColorValue(255)
    .setGroup(g0main);

  DistanceUnits_OBJ = cp5.addRadioButton("Distance_Units")
    .setPosition(110, 190)
    .setSize(20, 10)
    .addItem("Miles", 0)
    .addItem("Kilometers", 1)
    .setGroup(g0main);
    
  cp5.addTextlabel("Temp_radioLabel")
    .setText("TEMP UNITS:")
    .setPosition(10, 6)
    .setColorValue(255)
    .setGroup(g0main);

  Temp_radio_OBJ = cp5.addRadioButton("radio_TEMP")
    .setPosition(10, 20)
    .setSize(20, 10)
    .addItem("Celsius", 0)
    .addItem("Fahrenheit", 1)
    .addItem("Kelvin", 2)
    .setGroup(g0main);
    
   cp5.addTextlabel("AFR_Unit_radio")
    .setText("AFR UNITS:")
    .setPosition(10, 66)
    .setColorValue(255)
    .setGroup(g0main);

  AFR_Unit_radio_OBJ = cp5.addRadioButton("AFR_Unit")
    .setPosition(10, 80)
    .setSize(20, 10)
    .addItem("Lambda", 0)
    .addItem("AFR ratio", 1)
    .setGroup(g0main);
    
   cp5.addTextlabel("Pressure_units_radio")
    .setText("PRESSURE UNITS:")
    .setPosition(10, 116)
    .setColorValue(255)
    .setGroup(g0main);

  Pressure_units_radio_OBJ = cp5.addRadioButton("Pressure_units")
    .setPosition(10, 130)
    .setSize(20, 10)
    .addItem("KPA", 0)
    .addItem("PSI", 1)
    .addItem("BAR", 2)
    .setGroup(g0main);
    
    cp5.addTextlabel("Warningscreens")
    .setText("WARNING SCREENS:")
    .setPosition(10, 176)
    .setColorValue(255)
    .setGroup(g0main);

  Warning_screens_OBJ = cp5.addRadioButton("Show_warning_screens")
    .setPosition(10, 190)
    .setSize(20, 10)
    .addItem("Show Animation", 0)
    .addItem("No Animations", 1)
    .setGroup(g0main);
    
   cp5.addTextlabel("DrivingPosition")
    .setText("Drving Pos:")
    .setPosition(10, 218)
    .setColorValue(255)
    .setGroup(g0main);

  Driving_Position_OBJ = cp5.addRadioButton("Drive_Pos")
    .setPosition(10, 233)
    .setSize(20, 10)
    .addItem("LHD", 0)
    .addItem("RHD", 1)      
    .setGroup(g0main);
    
   cp5.addTextlabel("ForceRed")
    .setText("Gauge Color:")
    .setPosition(10, 262)
    .setColorValue(255)
    .setGroup(g0main);
    
   Gauge_color_OBJ = cp5.addRadioButton("Gauge_Color")
    .setPosition(10, 275)
    .setSize(20, 10)
    .addItem("Normal", 0)
    .addItem("Red gauge", 1)      
    .setGroup(g0main);
    
     cp5.addTextlabel("Clock_type")
    .setText("Show Clock:")
    .setPosition(110, 218)
    .setColorValue(255)
    .setGroup(g0main);

  Show_Clocks_OBJ = cp5.addRadioButton("Show_Clock")
    .setPosition(110, 233)
    .setSize(20, 10)
    .addItem("No Clock", 0)
    .addItem("Digital 24H", 1)      
    .addItem("Digital 12H", 2)      
    .setGroup(g0main);
    
    cp5.addTextlabel("NumofScreens")
    .setText("Number of Screens:")
    .setPosition(110, 60)
    .setColorValue(255)
    .setGroup(g0main);
    
    // Index n of this list is shown as n+1 and stored in Max_Num_of_Screens as n.
    Num_of_Screens_list = cp5.addScrollableList("Num_of_Screens_list")
    .setPosition(110, 75)
    .setSize(80, 100)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(Num_slides)
    .setLabel("Num Of screens")
    .setGroup(g0main)
    .close();
    
    cp5.addTextlabel("Color_radioLabel")
    .setText("CAR COLOR:")
    .setPosition(110, 6)
    .setColorValue(255)
    .setGroup(g0main);
    
    Color_list = cp5.addScrollableList("Color_list")
    .setPosition(110, 20)
    .setSize(80, 100)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(Color_list_)
    .setLabel("CAR COLOR:")
    .setGroup(g0main)
    .close();

  cp5.addTextlabel("Serial_numberLabel")
    .setText(" Serial Number")
    .setPosition(30, 310)
    .setColorValue(255)
    .setGroup(g0main);
   
    Serial_number_text=cp5.addTextarea("Serial_number")
    .setPosition(20, 325)
    .setSize(100, 20)
    .setFont(createFont("Arial", 12, true))
    .setLineHeight(14)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(g0main);

  cp5.addTextlabel("Firmware_VerLabel")
    .setText(" Firmware Ver.")
    .setPosition(30, 350)
    .setColorValue(255)
    .setGroup(g0main);
   
    Firmware_Ver_text=cp5.addTextarea("Firmware_Ver_text")
    .setPosition(20, 365)
    .setSize(100, 20)
    .setFont(createFont("Arial", 12, true))
    .setLineHeight(14)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(g0main);

  cp5.addTextlabel("Bootloader_VerLabel")
    .setText(" Bootloader Ver.")
    .setPosition(30, 532)
    .setColorValue(255)
    .setGroup(g0main);
   
    Bootloader_Ver_text=cp5.addTextarea("Bootloader_Ver_text")
    .setPosition(20, 547)
    .setSize(100, 20)
    .setFont(createFont("Arial", 12, true))
    .setLineHeight(14)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(g0main);


  // Its name routes clicks to Settings_Button(int), which switches its label between read and
  // write.
  Settings_Button = cp5.addButton("Settings_Button")
    .setPosition(10, 400)
    .setSize(180, 20)
    .setLabel("Read Settings")
    .setGroup(g0main);
    
  BootloaderMode_Button = cp5.addButton("BootloaderMode_Button")
    .setPosition(10, 570)
    .setSize(180, 20)
    .setLabel("Enter Bootloader Mode")
    .setGroup(g0main);

  // Filled from comList at build time and rebuilt each frame by CP5AddOns.
  portsList = cp5.addScrollableList("portsList")
    .setPosition(10, 430)
    .setSize(180, 100)
    .setBarHeight(20)
    .setItemHeight(20)
    .setItems(comList)
    .setLabel(" COM ports")
    .setGroup(g0main)
    .close();
}

/**
 * Holds the instructions text area that setup fills after GUI_setup returns.
 */
public void setup_setting_gui() {
  Group g8 = cp5.addGroup("Slide Settings")
    .setPosition(20, 480)
    .setWidth(700)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(140)
          .setLabel("Current sofware Notes (2.0.1)");

  Instructions_text=cp5.addTextarea("Info_screen")
    .setPosition(10, 6)
    .setSize(680, 120)
    .setFont(createFont("Arial", 14, true))
    .setLineHeight(14)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(g8);
    
}
/**
 * Bottom group: the slider's 0..100 range matches flash_percentage, outputAreaPath shows the
 * chosen file and outputArea holds the flash log.
 */
public void setup_Flashing_gui() {
  Group gFlash_FM = cp5.addGroup("Flash Settings")
    .setPosition(20, 650)
    .setWidth(920)
    .activateEvent(true)
      .setBackgroundColor(color(255, 80))
        .setBackgroundHeight(100)
          .setLabel("Firmware Flash Settings");

  flash_bar = cp5.addSlider("Flash %") 
    .setPosition(250, 70)
    .setSize(600, 20)
    .setRange(0, 100)
    .setGroup(gFlash_FM);   

  outputAreaPath=cp5.addTextarea("URLpath")
    .setPosition(250, 10)
    .setSize(650, 40)
    .setFont(createFont("Arial", 12, true))
    .setLineHeight(14)
    .scroll(1)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(gFlash_FM);

  outputArea=cp5.addTextarea("serialOutput")
    .setPosition(10, 40)
    .setSize(220, 50)
    .setFont(createFont("Arial", 12, true))
    .setLineHeight(14)
    .scroll(1)
    .setColor(color(255))
    .setColorBackground(color(68))
    .setScrollBackground(color(34))
    .setGroup(gFlash_FM);


  // Named FirmwareButton so clicks open the file dialog through FirmwareButton(int).
  Firmware_Button = cp5.addButton("FirmwareButton")
    .setPosition(10, 10)
    .setSize(100, 20)
    .setLabel("Select Frimware")
    .setGroup(gFlash_FM);

  // Named FlashButton so clicks start Flashing_action on a thread.
  Flash_Button = cp5.addButton("FlashButton")
    .setPosition(130, 10)
    .setSize(100, 20)
    .setLabel("Flash Firmware")
    .setGroup(gFlash_FM);
}

/**
 * Processing needs size in settings() when the sketch runs outside its editor; 960 by 760 leaves
 * room for the flash group at y 650 with height 100.
 */
public void settings() {  size(960, 760); }

/**
 * Starts the sketch by its class name and appends any command-line arguments.
 */
static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "BRZ_FRS_GT86_round_gauge_APP" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
