/*
 * Holds the state of one thermostat with fixed starting values and plain getters and setters;
 * several getters are second names for the same field, so both names always agree. The static
 * roomTypeList is shared by all instances and filled once when the class loads, and each new
 * instance takes its first entry as its room. Nothing limits the set point to the maximum.
 */
package com.pelnelio.scm.module.smart_home.model;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;

import java.util.ArrayList;

/**
 * A smart thermostat as the home dashboard and the thermostat screen show it: set point (progress
 * out of maxProgress), current reading, humidity, outside temperature, the four mode switches, power
 * and the room it is in.
 */
public final class DeviceData {
    /**
     * Public, static and mutable: one list serves every instance and anything that reads it.
     */
    public static ArrayList<OptionItem> roomTypeList = new ArrayList<>();

    static {
        // The first entry added is the default room of every new instance.
        roomTypeList.add(new OptionItemImpl("LIVING", "Living Room"));
        roomTypeList.add(new OptionItemImpl("BEDROOM", "Bedroom"));
        roomTypeList.add(new OptionItemImpl("KITCHEN", "Kitchen"));
    }

    /**
     * Starts at 70 of a maximum of 90; maxProgress has no setter, and setProgress does not clamp
     * to it.
     */
    private int progress = 70;
    private int maxProgress = 90;
    private int currentReading = 72;
    private int humidity = 40;
    private int outSideTemp = 55;
    private String unit = "F";
    /**
     * Only power starts on; heat, fan, eco, cool and selected start off.
     */
    private boolean heatOn, fanOn, ecoOn, coolOn, powerOn = true, selected;
    /**
     * The cast relies on index 0 being an OptionItemImpl, as the static block adds.
     */
    private OptionItemImpl selectedRoomType = (OptionItemImpl) roomTypeList.get(0);
    private OptionItemImpl selectedDevice = new OptionItemImpl("THERMOSTAT", "Thermostat");

    /**
     * Returns the set point, which is held in progress.
     */
    public int getTempValue() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getCurrentReading() {
        return currentReading;
    }

    public int getHumidity() {
        return humidity;
    }

    /**
     * Same field as getHumidity.
     */
    public int getInsideHumidity() {
        return humidity;
    }

    public int getOutSideTemp() {
        return outSideTemp;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Same field as getUnit.
     */
    public String getReadingUnit() {
        return unit;
    }

    public boolean isHeatOn() {
        return heatOn;
    }

    public void setHeatOn(boolean on) {
        heatOn = on;
    }

    public boolean isFanOn() {
        return fanOn;
    }

    public void setFanOn(boolean on) {
        fanOn = on;
    }

    public boolean isEcoOn() {
        return ecoOn;
    }

    public void setEcoOn(boolean on) {
        ecoOn = on;
    }

    public boolean isCoolOn() {
        return coolOn;
    }

    public void setCoolOn(boolean on) {
        coolOn = on;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean on) {
        powerOn = on;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public OptionItemImpl getSelectedRoomType() {
        return selectedRoomType;
    }

    public void setSelectedRoomType(OptionItemImpl room) {
        selectedRoomType = room;
    }

    /**
     * Area and room type share one field, so setting either changes both getters.
     */
    public OptionItemImpl getSelectedArea() {
        return selectedRoomType;
    }

    public void setSelectedArea(OptionItemImpl room) {
        selectedRoomType = room;
    }

    public OptionItemImpl getDeviceOption() {
        return selectedDevice;
    }

    /**
     * Same field as getDeviceOption, which has no setter: always the thermostat option.
     */
    public OptionItemImpl getSelectedDevice() {
        return selectedDevice;
    }
}
