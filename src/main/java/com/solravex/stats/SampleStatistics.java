/*
 * Collects long samples in a list and returns their mean after dropping values more than one
 * standard deviation from it. All arithmetic is on longs, so the mean, variance and deviation are
 * each truncated, and an empty list yields 0.
 */
package com.solravex.stats;

import java.util.ArrayList;

public class SampleStatistics {
    ArrayList<Long> samples = new ArrayList<Long>();

    long average(){
        if(samples.size() == 0) return 0;

        long sum = 0;
        for(Long value:samples){
            sum = sum + value;
        }
        // Integer division truncates, so samples 1 and 2 give a sum of 3 and an average of 1.
        return (sum / samples.size());
    }

    public void addSample(long sample) {
        samples.add(sample);
    }

    long variance(){
        if(samples.size() == 0) return 0;
        long avg = average();
        long sum = 0;
        for(Long value:samples){
            long error = value - avg;
            sum = sum + error * error;
        }
        return (sum / samples.size());
    }

    long standardDeviation(){
        // The square root is taken of the already truncated variance and truncated again, so a
        // variance of 75 gives 8.
        return (long) Math.sqrt(variance());
    }

    public long getFilteredAverage(){
        if(samples.size() == 0) return 0;
        long result = 0;
        long sd = standardDeviation();
        long avg = average();

        int count = 0;
        for(int i = 0; i < samples.size(); i++){
            // Keeps samples inside [avg - sd, avg + sd] inclusive; for samples 10, 10, 10, 30, avg
            // is 15, variance 300 / 4 = 75 and sd 8, so only the three 10s pass and the result is
            // 30 / 3 = 10.
            if(samples.get(i) <= avg + sd && samples.get(i) >= avg - sd){
                result = result + samples.get(i);
                count++;
            }
        }

        // Guards the division; if no sample falls in the range, the result stays 0.
        if(count != 0) result = result / count;
        return result;
    }

    public void clear() {
        samples.clear();
    }

    public int size() {
        return samples.size();
    }
}
