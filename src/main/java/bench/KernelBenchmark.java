package bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import unnamed.ImageFormat;
import unnamed.ImageWriter;
import unnamed.Log;

import static bench.ClDataType.CL_FLOAT;
import static bench.ClDataType.CL_INT;
import static bench.ClDataType.CL_UCHAR;
import static com.jogamp.opencl.CLMemory.Mem.READ_ONLY;
import static com.jogamp.opencl.CLMemory.Mem.READ_WRITE;
import static com.jogamp.opencl.CLMemory.Mem.WRITE_ONLY;

public class KernelBenchmark {
    private static ClContext ctx;

    public static void main(String[] args){

        Log.init(S[26]);

        ctx = ClContext.create();

        if(!ctx.isReady()){
            Log.LOGGER.error(S[57]);
            return;
        }
        String[] messages = new String[0];
        String[] tests = new String[0];
        int repetitions = 1;
        Function<String, Long> function = KernelBenchmark::fallbackTiming;
        String testKey = S[63];

        if(testKey.equals(S[27])) {
            messages = new String[]{S[0], S[59]};
            repetitions = 1;
            tests = new String[]{S[66], S[3]};
            function = KernelBenchmark::renderImage;
        } else if(testKey.equals(S[74])) {
            messages = new String[]{S[33], S[61], S[65]};
            repetitions = 10;
            tests = new String[]{S[58],
                    S[67],
                    S[28]};
            function = KernelBenchmark::timeBufferKernel;
        } else if(testKey.equals(S[75])) {
            messages = new String[]{S[55]};
            repetitions = 5;
            tests = new String[]{S[72]};
            function = KernelBenchmark::timeRepeated;
        } else if(testKey.equals(S[22])) {
            messages = new String[]{S[71], S[38]};
            repetitions = 1;
            tests = new String[]{S[77], S[25]};
            function = KernelBenchmark::timeSumReduce;
        }
        final int tp = tests.length;
        long[][] timings = new long[tp][repetitions];

        float[] averages = new float[tp];
        for(int j = tp-1; j>=0; j--) {
            for (int i = 0; i < repetitions; i++) {
                timings[j][i] = function.apply(tests[j]).longValue();
                if(timings[j][i] <= 0)break;
            }
        }
        Stream.of("").forEach(System.out::println);
        for(String message:messages)System.out.print(message);
        Stream.of("").forEach(System.out::println);
        for(int i = 0; i<repetitions;i++)
        {
            for(int j = 0; j<tp;j++) {
                System.out.printf(S[32], timings[j][i]);
            }
            Stream.of("").forEach(System.out::println);
        }
        for(int j = 0; j<tp;j++) {
            System.out.print(S[10]);
        }
        Stream.of("").forEach(System.out::println);
        for(int j = 0; j<tp;j++) {
            averages[j] = average(timings[j]);
            System.out.printf(S[13], averages[j]);
        }
        Stream.of("").forEach(System.out::println);
        for(int j = 0; j<tp;j++) {
            System.out.printf(S[49], 100f*averages[j]/averages[0]);
        }
        Stream.of("").forEach(System.out::println);
        ctx.shutdown();
        System.out.println(S[69]);
    }

    public static float average(long[] l){
        float result = 0;
        for(int i = 0; i<l.length; i++)
            result+=(float)l[i];
        return result/l.length;
    }

    public static long fallbackTiming(final String test){
        Log.LOGGER.error(S[20]);
        return 0;
    }

    @SneakyThrows
    public static long timeBufferKernel(final String kernelName) {
        final int channels = 1;
        final int canvasHeight = 2000;
        final int canvasWidth = 7000;

        CLProgram program = ctx.getProgram();

        final int canvasScale = ctx.alignSize(32, channels * canvasHeight * canvasWidth);
        int[] testArray = new int[canvasScale];

        if (program == null) {
            ctx.addSource(S[73]);
            ctx.addDefine(S[34], "");
            program = ctx.buildProgram(S[16]);

            if (program == null) {
                ctx.shutdown();
                return -2;
            }
        }
        final ClKernel kernel = ctx.getKernel(kernelName);

        if(kernel == null){
            ctx.shutdown();
            return -3;
        }

        for(int h = 0; h < canvasHeight; h++) {
            for (int w = 0; w < canvasWidth; w++) {
                for(int c = 0; c < channels; c++)
                {
                    testArray[(w+h*canvasWidth)*channels+c] = 1;
                }
            }
        }
        ClBuffer inputBuffer = null;
        ClBuffer outputBuffer = null;
        try {
            inputBuffer = ctx.createBuffer(canvasScale, CL_INT, 1, READ_WRITE);
            outputBuffer = ctx.createBuffer(canvasScale, CL_INT, 1, WRITE_ONLY);
            inputBuffer.putInts(testArray);
            kernel.rewindArgs();
            kernel.putInt(canvasWidth).putInt(canvasHeight).putBuffer(inputBuffer).putBuffer(outputBuffer);

        } catch (Exception ce) {
            Log.LOGGER.error(S[47] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            ctx.releaseBuffer(inputBuffer);
            ctx.releaseBuffer(outputBuffer);

            return -1;
        }

        try {
            ctx.writeBuffer(inputBuffer, true);
            if (canvasScale % ctx.getWorkGroupSize() != 0) {
                Log.LOGGER.error(S[4]);
                ctx.shutdown();
                return -4;
            }
        } catch (Exception e) {
            throw e;
        }

        long startTime;
        startTime = System.currentTimeMillis();

        try {
            for (int m = 0; m < 20; m++)
                kernel.enqueue(0, canvasScale, 0);
        } catch (Exception ce) {
            Log.LOGGER.error(S[30]+
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            return -1;
        }

        ctx.finish();

        final long time = (System.currentTimeMillis()-startTime);

        ctx.readBuffer(outputBuffer, true);

        System.out.println(S[12] +time+S[15]);

        testArray = new int[canvasHeight*canvasWidth*channels];

        ctx.cleanup();

        return time;
    }

    @SneakyThrows
    public static long renderImage(final String kernelName) {
        CLProgram program = ctx.getProgram();

        if (program == null) {
            ctx.addDefine(S[18], "");
            ctx.addSource(S[60]);
            ctx.addSource(S[14]);
            ctx.addSource(S[11]);
            ctx.addSource(S[29]);
            ctx.addSource(S[62]);
            program = ctx.buildProgram(S[27]);

            if (program == null) {
                ctx.shutdown();
                return -2;
            }
        }

        final ClKernel kernel = ctx.getKernel(kernelName);

        if(kernel == null){
            ctx.shutdown();
            return -3;
        }

        ClBuffer imageBuffer = null;
        ClBuffer lightsBuffer = null;
        ClBuffer mvMatBuffer = null;
        ClBuffer intermBuffer = null;
        ClBuffer outputBuffer = null;

        final BufferedImage image = ImageWriter.toBufferedImage(ImageWriter.read(S[24]));
        final int width = image.getWidth();
        final int height = image.getHeight();

        final int arraySize = ctx.globalSize(kernel, width*height);
        final int lightsBufferSize = 6*2+1;

        float[] mvMat = new float[]{1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1};

        try {
            outputBuffer = ctx.createFloatBuffer(arraySize, CL_FLOAT, 1, WRITE_ONLY);
            imageBuffer = ctx.createBuffer(arraySize, CL_UCHAR, 4, READ_ONLY);
            lightsBuffer = ctx.createByteBuffer(lightsBufferSize, CL_UCHAR, 4, READ_ONLY);
            mvMatBuffer = ctx.createFloatBuffer(mvMat.length, CL_FLOAT, 1, READ_ONLY);
            intermBuffer = ctx.createStructBuffer(arraySize, 28, READ_WRITE);

            imageBuffer.putInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());


        } catch (Exception ce) {
            Log.LOGGER.error(S[36] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            ctx.cleanup();
            return -4;
        }

        try {
            ByteBuffer bb = (ByteBuffer) lightsBuffer.getBuffer();

            bb.rewind();
            bb.putInt(2);

            int oW = 3840-432;

            bb.putInt(oW);
            bb.putInt(4);

            bb.putFloat(2f);
            bb.putFloat(0f);
            bb.putFloat(0f);
            bb.putFloat(1.5f);

            bb.putInt(oW);
            bb.putInt(4);
            bb.putFloat(0f);
            bb.putFloat(0f);
            bb.putFloat(0.5f);
            bb.putFloat(0.4999f);
            bb.rewind();

        }
        catch (Exception ce)
        {
            Log.LOGGER.error(S[21] +
                    ce.getMessage() +"\n"+ Log.stackTrace(ce));
            return -1;
        }
        try {
            mvMatBuffer.putFloats(mvMat);
            kernel.rewindArgs();
            kernel.putBuffer(outputBuffer)
                    .putBuffer(imageBuffer)
                    .putBuffer(lightsBuffer)
                    .putBuffer(intermBuffer)
                    .putBuffer(mvMatBuffer)
                    .putInt(width)
                    .putInt(height);
        } catch (Exception ce) {
            Log.LOGGER.error(S[46] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            return -1;
        }
        try {
            ctx.writeBuffer(imageBuffer, false);
            ctx.writeBuffer(mvMatBuffer, false);
            ctx.writeBuffer(lightsBuffer, false);
        } catch (Exception e) {
            throw e;
        }
        int shaderIdx = kernelName.equals(S[43]) ? 2:1;

        long time = System.currentTimeMillis();
        try {
            kernel.enqueue(0, arraySize, 0);
        } catch (Exception ce) {
            Log.LOGGER.error(S[48] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            return -1;
        }
        ctx.finish();
        final long endTime = (System.currentTimeMillis()-time);
        System.out.println(S[64] +endTime+S[15]);
        ctx.readBuffer(outputBuffer, true);
        BufferedImage newImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        FloatBuffer b = (FloatBuffer) outputBuffer.getBuffer();


        for(int i = 0; i< width * height; i++) {
            float v = b.get(i);
            int x = i/width;
            int y = i%width;
            if(v == 0f) {
                newImg.setRGB(y, x, Color.BLACK.getRGB());
                continue;
            }
            if(v == Float.POSITIVE_INFINITY) {
                newImg.setRGB(y, x, Color.CYAN.getRGB());
                continue;
            }
            if(v == Float.NEGATIVE_INFINITY) {
                newImg.setRGB(y, x, Color.RED.getRGB());
                continue;
            }
            if(v > 0f) {
                newImg.setRGB(y, x, Color.GREEN.getRGB());
                continue;
            }
            if(v < 0f) {
                newImg.setRGB(y, x, Color.YELLOW.getRGB());
                continue;
            }
            if(Float.isNaN(v)) {
                newImg.setRGB(y, x, Color.GRAY.getRGB());
                continue;
            }
            newImg.setRGB(y, x, Color.WHITE.getRGB());
        }
        ctx.releaseBuffer(outputBuffer);
        ctx.releaseBuffer(imageBuffer);
        ctx.releaseBuffer(lightsBuffer);
        ctx.releaseBuffer(mvMatBuffer);
        ctx.releaseBuffer(intermBuffer);

        ImageWriter.write(newImg, S[51] + S[40] + shaderIdx + ImageFormat.PNG.extension(), ImageFormat.PNG);

        return endTime;
    }

    public static byte[] toBytes(final float f)  {

        final int  x = Float.floatToIntBits(f);
        byte[] y = new byte[4];
        y[0] = (byte) (x >> 24);
        y[1] = (byte) (x >> 16);
        y[2] = (byte) (x >> 8);
        y[3] = (byte) x;
        return y;
    }

    @SneakyThrows
    public static long timeRepeated(final String kernelName) {
        final int capacity = 16777216;
        if(ctx.getProgram() == null) {
            ctx.clearSources();
            ctx.addInclude(S[41]);
            ctx.addSource(S[31]);
            ctx.addDefine(S[56], "");
            final CLProgram program = ctx.buildProgram(S[76]);
            if (program == null) {
                Log.LOGGER.error(S[19]);
                return -1;
            }
        }
        final ClKernel testKernel = ctx.getKernel(S[9]);

        final ClKernel altSumKernel = ctx.getKernel(S[5]);
        ctx.getKernel(S[8]);

        final int reduceFactor = 1;

        final int reducedCapacity = ctx.globalSize(testKernel, capacity);
        final int repetitions = 4;

        final long startTime = System.currentTimeMillis();
        ClBuffer inputBuffer = null, outputBuffer = null;
        try {
            inputBuffer = ctx.createBuffer(reducedCapacity, CL_INT, 1, READ_WRITE);
            outputBuffer = ctx.createBuffer(reducedCapacity, CL_INT, 1, READ_WRITE);
        } catch (Exception e){
            Log.LOGGER.error(S[50] +
                    e.getMessage()+"\n"+Log.stackTrace(e));
            ctx.cleanup();
            return -4;
        }
        for (int runs = 0; runs < repetitions; runs++) {
            System.out.printf(S[2], runs);
            IntBuffer buffer = (IntBuffer) inputBuffer.getBuffer();
            buffer.rewind();
            for (int i = 0; i < reducedCapacity; i++)
                buffer.put(runs, 0);

            try {
                testKernel.rewindArgs();
                testKernel.setInt(0, reduceFactor);
                testKernel.setBuffer(1, inputBuffer);

                altSumKernel.rewindArgs();
                altSumKernel.setInt(0, reduceFactor * 2);
                altSumKernel.setBuffer(1, inputBuffer);
            } catch (Exception ce) {
                Log.LOGGER.error(S[35] +
                        ce.getMessage() +"\n"+Log.stackTrace(ce));
                return -3;
            }
            try {
                ctx.writeBuffer(inputBuffer, false);
                if (reducedCapacity % ctx.getWorkGroupSize() != 0) {
                    Log.LOGGER.error(S[42]);
                    ctx.shutdown();
                    return -4;
                }
            } catch (Exception ce) {
                throw ce;
            }

            try {
                testKernel.enqueue(0, reducedCapacity, 0);

                altSumKernel.enqueue(0, reducedCapacity, 0);

                testKernel.rewindArgs();
                testKernel.setInt(0, reduceFactor);
                testKernel.setBuffer(1, outputBuffer);
                testKernel.enqueue(0, reducedCapacity, 0);

                ctx.readBuffer(inputBuffer, true);
            } catch (Exception ce) {
                Log.LOGGER.error(S[54] +
                        ce.getMessage() +"\n"+Log.stackTrace(ce));
                return -3;
            }
        }
        ctx.releaseBuffer(outputBuffer);
        ctx.releaseBuffer(inputBuffer);
        ctx.cleanup();

        final long time = (System.currentTimeMillis()-startTime);
        return time;
    }

    @SneakyThrows
    public static long timeSumReduce(final String kernelName) {
        final int capacity = 2048;

        if(ctx.getProgram() == null) {
            ctx.clearSources();
            ctx.addInclude(S[6]);
            ctx.addSource(S[52]);
            ctx.addDefine(S[17], "");
            final CLProgram program = ctx.buildProgram(S[37]);
            if (program == null) {
                Log.LOGGER.error(S[68]);
                return -2;
            }
        }
        final ClKernel testKernel = ctx.getKernel(S[70]);

        final ClKernel reductionSumKernel = ctx.getKernel(S[78]);

        final int reducedCapacity = ctx.globalSize(testKernel, capacity);
        final int localBufferSize = ctx.getWorkGroupSize()/4;

        final int resultReduction = reducedCapacity/localBufferSize;
        final CLCommandQueue queue = ctx.getQueue();

        ClBuffer inputBuffer = null;
        ClBuffer outputBuffer = null;

        try {
            inputBuffer = ctx.createBuffer(reducedCapacity, CL_INT, 1, READ_WRITE);
            outputBuffer = ctx.createBuffer(resultReduction, CL_INT, 1, WRITE_ONLY);
        } catch (Exception e){
            Log.LOGGER.error(S[1] +
                    e.getMessage() +"\n"+Log.stackTrace(e));
            ctx.cleanup();
            return -4;
        }

        try {
            testKernel.rewindArgs();
            testKernel.putInt(1)
                    .putBuffer(inputBuffer);

            reductionSumKernel.rewindArgs();
            reductionSumKernel.putBuffer(inputBuffer).putBuffer(outputBuffer).putLocal(localBufferSize);
        } catch (Exception ce) {
            Log.LOGGER.error(S[44] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            return -3;
        }

        final long time = System.currentTimeMillis();

        try {
            ctx.writeBuffer(inputBuffer, true);
            testKernel.enqueue(0,
                    reducedCapacity,
                    localBufferSize);

            reductionSumKernel.enqueue(0,
                    reducedCapacity,
                    localBufferSize);
        }
        catch (Exception ce) {
            Log.LOGGER.error(S[7] +
                    ce.getMessage() +"\n"+Log.stackTrace(ce));
            return -4;
        }

        queue.finish();

        final long endTime = System.currentTimeMillis()-time;

        ctx.readBuffer(outputBuffer, true);

        IntBuffer buffer = (IntBuffer) outputBuffer.getBuffer();
        buffer.rewind();

        int res = 0;
        for (int i = 0; i < resultReduction; i++) {
            final int x = buffer.get(i);
            System.out.printf(S[23], x);
            res+=x;
        }
        System.out.printf(S[45], res);
        ctx.cleanup();
        System.out.println(S[39]+endTime+S[53]);
        return endTime;
    }

    private static final String S[] = new String[79];

    // Decodes the string table: two encoded blocks of length-prefixed entries,
    // each character XORed with the block key and a seven-step mask.
    static{
        String data = "";
        int dataLength = data.length();
        int entryLength = '\n';
        int key = 87;
        boolean lastBlock = false;
        int count = 0;

        for(int pos = 0; ; pos++){
            if(data.isEmpty()){ Arrays.fill(S, count, S.length, ""); break; }
            char[] chars = data.substring(pos, pos + entryLength).toCharArray();

            int i = 0;
            do {
                int mask;
                switch (i%7){
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            S[count++] = new String(chars).intern();

            if((pos += entryLength) < dataLength){
                entryLength = data.charAt(pos);
                continue;
            }
            if(lastBlock){
                break;
            }
            data = "";
            dataLength = data.length();
            entryLength = '\u0006';
            key = 124;
            lastBlock = true;
            pos = -1;
        }
    }

}
