/*
 * Wraps SensorManager to deliver accelerometer, magnetic-field and compass-heading readings to
 * optional listeners. The constructor looks up the default sensors. The start methods register
 * this object as a listener, and stopSensor unregisters it from all of them. Each event stores the
 * latest values by sensor type and forwards accelerometer and magnetic readings. It then
 * recomputes a heading from the latest accelerometer and magnetic arrays. The heading reaches
 * OnOrientationChangeListener only when those arrays form a valid rotation matrix, so
 * startNewOrientation, or both single start methods, must be called first.
 */
package com.drabevo.driver.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 功能：感应器工具类
 */
public class PositionSensorUtil implements SensorEventListener{
    Context context;
    SensorManager sensorManager;

    //加速度传感器
    Sensor acc_sensor;
    /**
     * Starts as a zero array. Until both sensors report, getRotationMatrix fails on these zeros
     * and no heading is sent.
     */
    float[] accValues = new float[3];
    //地磁场传感器
    Sensor mag_sensor;
    float[] magValues = new float[3];
    //旧版本方向传感器
    Sensor ori_sensor;
    float[] oriValues = new float[3];

    //旋转矩阵，用来保存磁场和加速度的数据
    float r[] = new float[9];
    //模拟方向传感器的数据（原理详见API）
    float values[] = new float[3];

    //方向改变监听器
    OnOrientationChangeListener onOrientationChangeListener;
    OnAccelerometerChangeListener onAccelerometerChangeListener;
    OnMagneticChangeListener onMagneticChangeListener;

    public PositionSensorUtil(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, and registerListener
        // then returns false without delivering events.
        acc_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mag_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // TYPE_ORIENTATION is deprecated in Android; its readings are only stored in oriValues and
        // are never forwarded.
        ori_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 获取设备所有传感器列表
     * @return
     */
    public List<Sensor> getAllSensorList() {
        List<Sensor> sensor  = sensorManager.getSensorList(Sensor.TYPE_ALL);
        return sensor;
    }

    /**
     * 打开加速度传感器
     */
    public void startAccelerometer () {
        sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 开启地磁传感器
     */
    public void startMagnettc () {
        sensorManager.registerListener(this, mag_sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 开启旧版本方向传感器
     */
    public void startOldOrientation () {
        sensorManager.registerListener(this, ori_sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 开启新版本方向传感器（需建立在加速度传感器和电磁传感器开启的前提）
     */
    public void startNewOrientation() {
        // Registers the two sensors whose data getOrientation combines.
        sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this,mag_sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭传感器
     */
    public void stopSensor () {
        // Stops every sensor registered through this object; events and the power cost of the
        // sensors continue until it is called.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // After the switch, getOrientation runs for every event type, so the heading is recomputed
        // even after an orientation event that changed neither input.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Stores the event's own array without copying it.
                accValues = event.values;
                if (onAccelerometerChangeListener != null) {
                    //回调加速度传感器
                    onAccelerometerChangeListener.onAccelerometerChange(accValues[0], accValues[1], accValues[2]);
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values;
                if (onMagneticChangeListener != null) {
                    //回调地磁传感器
                    onMagneticChangeListener.onMagneticChange(magValues[0],magValues[1],magValues[2]);
                }
                break;
            case Sensor.TYPE_ORIENTATION:
                oriValues = event.values;
                //返回一个度数，这个度数与指南针的度数是一致的。
                break;
            default:
                break;
        }
        //调用getRotaionMatrix获得变换矩阵R[]
        getOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 调用SensorManager.getRotationMatrix获得模拟方向传感器（TYPE_ORIENTATION）的数据
     * 原理详见API
     * 必须在加速度传感器和磁场传感器开启的情况下使用
     */
    private void getOrientation() {
        //调用 SensorManager 的 getRotaionMatrix 方法获得变换矩阵R[]
        if (!SensorManager.getRotationMatrix(r, null, accValues, magValues )) {
            // getRotationMatrix returns false when the inputs cannot form a matrix, such as before
            // both sensors have reported, so no heading is sent.
            return;
        }
        SensorManager.getOrientation( r, values );
        // The azimuth runs from -π to π radians, so grade runs from about -180 to 180. Example:
        // 1.5708 rad gives 90, and -0.5 rad gives -28 after the cast truncates toward zero.
        int grade= (int) Math.toDegrees(values[0]);
        if (onOrientationChangeListener != null) {
            onOrientationChangeListener.onOrientationChange(grade);
        }
    }

    /**
     * Receives the heading in whole degrees after each event that yields a valid rotation matrix.
     */
    public interface OnOrientationChangeListener {
        public void onOrientationChange(int value);
    }

    /**
     * Receives the accelerometer's x, y and z values on every accelerometer event.
     */
    public interface OnAccelerometerChangeListener {
        public void onAccelerometerChange(float value1, float value2, float value3);
    }

    /**
     * Receives the magnetic field's x, y and z values on every magnetic event.
     */
    public interface OnMagneticChangeListener {
        public void onMagneticChange(float value1, float value2, float value3);
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        this.onOrientationChangeListener = onOrientationChangeListener;
    }

    public void setOnAccelerometerChangeListener(OnAccelerometerChangeListener onAccelerometerChangeListener) {
        this.onAccelerometerChangeListener = onAccelerometerChangeListener;
    }

    public void setOnMagneticChangeListener(OnMagneticChangeListener onMagneticChangeListener) {
        this.onMagneticChangeListener = onMagneticChangeListener;
    }
}
