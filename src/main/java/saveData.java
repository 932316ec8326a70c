/*
 * Persists name/value lists and their metadata in MIDP record stores. The main store keeps record
 * 1 as two UTF strings of '|'-joined names and values, 2 as the save date, 3 as the combined text
 * length, 4 as the elapsed seconds and 5 as the header in UTF-8, all addressed by fixed record
 * IDs. save first reads record 1 to decide between updating those IDs and adding records to an
 * empty store. Separate stores hold a one-byte choice and ticker strings. The read and write
 * methods each open the store they need and close it when done.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class saveData {

    /**
     * Reopened by each method that uses it, for either the main store or the choice store.
     */
    private RecordStore store;
    private RecordStore tickStore;
    public Vector loadedNames = new Vector();
    public Vector loadedValues = new Vector();
    /**
     * Set by the caller before save; writeStore appends them to what record 1 already holds.
     */
    public Vector names = new Vector();
    public Vector values = new Vector();
    public String namesText = "";
    public String valuesText = "";
    public String lastDate = "";
    public String totalLengthText = "";
    public String storedLength = "";
    public String elapsedTime = "";
    public String storedElapsed = "";
    public String ticker = "";
    private String dateString = "";
    private int year;
    private int month;
    private int day;
    private int dateLength;
    private int totalLengthSize = 0;
    private int elapsedLength;
    /**
     * True when record 1 already held names, which makes writeStore use setRecord on IDs 1 to 4
     * instead of addRecord.
     */
    private boolean exists = false;
    /**
     * Only when this is true does writeStore write the header record.
     */
    public boolean hasNewText;
    public String choice = "";
    private String namesAppend = "";
    private String valuesAppend = "";
    public String storedHeader = "";
    /**
     * Left as its initial "" unless readStoredHeader on this object read record 5.
     */
    private String loadedHeader = "";
    private String storeName = "Names_s_v 2.0";

    public void save() {

        // Reloads record 1 so namesText holds the stored lists to append to; an absent record
        // leaves it empty.
        this.readNames();

        if (this.namesText.length() != 0) {
            this.exists = true;
        } else {
            this.exists = false;
        }
        this.writeStore();
    }

    public void writeStore() {
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            // For an existing store, each new name and value gets a '|' after it and is added to
            // the stored text, which already ends in '|': "|a|" plus names b and c becomes
            // "|a|b|c|", so the lists grow with every save.
            if (this.exists) {
                this.namesAppend = "";
                this.valuesAppend = "";
                for (int i = 0; i < this.names.size(); i++) {
                    if (i == this.names.size() - 1) {
                        this.namesAppend = this.namesAppend + this.names.elementAt(i) + "|";
                        this.valuesAppend = this.valuesAppend + this.values.elementAt(i) + "|";
                    } else {
                        this.namesAppend = this.namesAppend + this.names.elementAt(i) + "|";
                        this.valuesAppend = this.valuesAppend + this.values.elementAt(i) + "|";
                    }
                }
                this.namesText = this.namesText + this.namesAppend;
                this.valuesText = this.valuesText + this.valuesAppend;
            } else {
                // A fresh store gets a leading '|', so names a and b become "|a|b|", and no names
                // "|". readNames drops the empty first token this produces.
                if (this.names.size() == 0) {
                    this.namesText = "|";
                    this.valuesText = "|";
                }
                for (int i = 0; i < this.names.size(); i++) {
                    if (i == this.names.size() - 1) {
                        this.namesText = this.namesText + "|" + this.names.elementAt(i) + "|";
                        this.valuesText = this.valuesText + "|" + this.values.elementAt(i) + "|";
                    } else {
                        this.namesText = this.namesText + "|" + this.names.elementAt(i);
                        this.valuesText = this.valuesText + "|" + this.values.elementAt(i);
                    }
                }
            }
            try {
                dataOutputStream.writeUTF(this.namesText);
                dataOutputStream.writeUTF(this.valuesText);
                // On an empty store addRecord returns IDs 1, 2, 3, 4 and 5 in call order, so the
                // add branches build the same layout that the set branches address.
                if (this.exists) {
                    this.store.setRecord(1, outputStream.toByteArray(), 0, outputStream.size());
                } else {
                    this.store.addRecord(outputStream.toByteArray(), 0, outputStream.size());
                }

                // Counts the chars of both joined texts, e.g. "|a|b|" and "|x|y|" give "10".
                this.totalLengthText = String.valueOf(this.namesText.length() + this.valuesText.length());
                this.totalLengthSize = totalLengthText.length();
                // buildDate sets dateString and dateLength; the lengths count chars, which equal
                // bytes here because the date and length texts hold only ASCII digits and '/'.
                this.buildDate();
                if (this.exists) {
                    this.store.setRecord(2, this.dateString.getBytes(), 0, this.dateLength);
                } else {
                    this.store.addRecord(this.dateString.getBytes(), 0, this.dateLength);
                }
                if (this.exists) {
                    this.store.setRecord(3, this.totalLengthText.getBytes(), 0, this.totalLengthSize);
                } else {
                    this.store.addRecord(this.totalLengthText.getBytes(), 0, this.totalLengthSize);
                }

                this.elapsedLength = this.elapsedTime.length();
                if (this.exists) {
                    this.store.setRecord(4, this.elapsedTime.getBytes(), 0, this.elapsedLength);
                } else {
                    this.store.addRecord(this.elapsedTime.getBytes(), 0, this.elapsedLength);
                }

                if (this.hasNewText) {
                    // Encoded as UTF-8 to match readStoredHeader, since the decoded header can
                    // hold non-ASCII chars.
                    byte[] headerBytes = this.storedHeader.getBytes("UTF-8");
                    int headerLength = headerBytes.length;
                    // The header is added on the first write, where it gets ID 5 only if records 1
                    // to 4 already exist; later writes replace record 5.
                    if (this.loadedHeader == "") {
                        this.store.addRecord(headerBytes, 0, headerLength);
                    } else {
                        this.store.setRecord(5, headerBytes, 0, headerLength);
                    }
                }
                // If a write above throws, the catches below skip this close and writeStore
                // returns quietly.
                this.store.closeRecordStore();
            } catch (IOException ioexc) {
            }
        } catch (RecordStoreException ex) {
        }
        System.gc();
    }
    
    public void readStoredHeader() {
        try {
            this.store = RecordStore.openRecordStore(storeName, true);
            // A missing record 5 throws InvalidRecordIDException, caught below, which leaves
            // storedHeader and loadedHeader as they were, "" on a new object.
            this.storedHeader = new String(store.getRecord(5), "UTF-8");
            this.loadedHeader = this.storedHeader;
            this.store.closeRecordStore();
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Clears both lists and texts first so repeated calls do not accumulate. If record 1 is
     * absent, they stay empty, which save treats as a fresh store.
     */
    public void readNames() {

        this.loadedValues.removeAllElements();
        this.loadedNames.removeAllElements();
        this.namesText = "";
        this.valuesText = "";
        String name;
        String value;
        try {

            this.store = RecordStore.openRecordStore(this.storeName, true);
            byte[] b = this.store.getRecord(1);
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            DataInputStream dataInputStream = new DataInputStream(bis);
            try {
                this.namesText = dataInputStream.readUTF();
                this.valuesText = dataInputStream.readUTF();
            } catch (IOException ex) {
            }
            System.out.println("getData: temp_name: " + this.namesText);
            name = "";
            // Adds each token that ends at a '|', so "|a|b|" yields "", "a", "b";
            // removeElementAt(0) below drops the empty first token.
            for (int i = 0; i < this.namesText.length(); i++) {
                char c = this.namesText.charAt(i);
                if (c == '|') {
                    this.loadedNames.addElement(name);
                    name = "";
                } else {
                    name = name + c;
                }
            }
            value = "";
            for (int i = 0; i < this.valuesText.length(); i++) {
                char c = this.valuesText.charAt(i);
                if (c == '|') {
                    this.loadedValues.addElement(value);
                    value = "";
                } else {
                    value = value + c;
                }
            }
            this.loadedValues.removeElementAt(0);
            this.loadedNames.removeElementAt(0);
            this.store.closeRecordStore();
            System.gc();
        } catch (RecordStoreException ex) {
            System.out.println("Except in RMS");
        }
    }

    public void saveChoice(String choice) {
        try {
        	this.readChoice();
            // readChoice first sets this.choice to any stored value, which decides between adding
            // record 1 and replacing it; the parameter shadows that field.
            this.store = RecordStore.openRecordStore("ND_rms_v3_1", true);
            
            if(this.choice.equals("")){
            	// Only the first byte of choice.getBytes() is stored, so "12" is saved as "1".
            	this.store.addRecord(choice.getBytes(), 0, 1);	
            }else{
            	this.store.setRecord(1, choice.getBytes(), 0, 1);	
            }
            System.out.println("choose: " + choice);
            this.store.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("exxxxxx");
        }
    }

    public void readChoice() {
        try {
            this.store = RecordStore.openRecordStore("ND_rms_v3_1", true);
            // A missing record or a store error leaves choice as it was, "" on a new object, so
            // saveChoice then adds record 1.
            this.choice = new String(this.store.getRecord(1));
            this.store.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Closes the ticker store if this object opened it and it is still open, then deletes it with
     * its records. The names store is left alone.
     */
    public void deleteStore() {
        try {
            if (this.tickStore != null) {
                this.tickStore.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
        }
        try {
            // A failure, such as a store that does not exist, is swallowed, so the call can be
            // made whether or not a ticker was saved.
            RecordStore.deleteRecordStore("NameD_rms_tick");
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        }
    }

    public void saveTicker(String ticker) {
        try {
            this.tickStore = RecordStore.openRecordStore("NameD_rms_tick", true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            try {
                dataOutputStream.writeUTF(ticker);
            } catch (IOException ioexc) {
            }
            // Adds a new record on every call, but readTicker reads only record 1, so a later
            // ticker is read back only after deleteStore empties the store and IDs restart at 1.
            this.tickStore.addRecord(outputStream.toByteArray(), 0, outputStream.size());
            this.tickStore.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }

    public void readTicker() {
        try {

            this.tickStore = RecordStore.openRecordStore("NameD_rms_tick", true);
            byte[] b = this.tickStore.getRecord(1);
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            DataInputStream dataInputStream = new DataInputStream(bis);
            try {
                this.ticker = dataInputStream.readUTF();
                System.out.println("outTicker: " + this.ticker);
            } catch (IOException ex) {
                System.out.println("Exc: 1");
            }
            this.tickStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Exc: 2");
        }
    }

    public void readElapsed() {
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            // writeStore writes this with getBytes() and it is read back with the same default
            // encoding; a missing record leaves the field as it was.
            this.storedElapsed = new String(this.store.getRecord(4));
            this.store.closeRecordStore();
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        }
        // Tests the field, so a failed read on a new object gives "0", while a failed read after
        // an earlier successful one keeps that value.
        if (this.storedElapsed.equals("")) {
            this.storedElapsed = "0";
        }
    }

    public void readStoredLength() {
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            this.storedLength = new String(this.store.getRecord(3));
            this.store.closeRecordStore();
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        }
        if (this.storedLength.equals("")) {
            this.storedLength = "0";
        }
    }

    public void buildDate() {
        Calendar curCal = Calendar.getInstance();
        this.year = curCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the month as people write it; the fields
        // are not zero-padded, so day and month take one or two digits.
        this.month = curCal.get(Calendar.MONTH) + 1;
        this.day = curCal.get(Calendar.DAY_OF_MONTH);
        this.dateString = this.day + "/" + this.month + "/" + this.year;
        this.dateLength = this.dateString.length();
    }

    public void readDate() {
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            this.lastDate = new String(this.store.getRecord(2));
            this.store.closeRecordStore();
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        }
        // A missing record 2, as before any save, shows as "-".
        if (this.lastDate.equals("")) {
            this.lastDate = "-";
        }
    }
}
