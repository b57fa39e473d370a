// Buffer kernels of the benchmark: one int per pixel of a width x height canvas.
// Arguments: width, height, input, output.

__kernel void copy_buffer(int width, int height, __global const int *in, __global int *out)
{
    int i = get_global_id(0);
    if (i >= width * height) return;
    out[i] = in[i];
}

__kernel void scale_buffer(int width, int height, __global const int *in, __global int *out)
{
    int i = get_global_id(0);
    if (i >= width * height) return;
    out[i] = in[i] * 3 + 1;
}

// The sum of the 3 x 3 neighbourhood (clamped at the borders).
__kernel void box_buffer(int width, int height, __global const int *in, __global int *out)
{
    int i = get_global_id(0);
    if (i >= width * height) return;
    int x = i % width;
    int y = i / width;
    int sum = 0;
    for (int dy = -1; dy <= 1; dy++) {
        int yy = clamp(y + dy, 0, height - 1);
        for (int dx = -1; dx <= 1; dx++) {
            int xx = clamp(x + dx, 0, width - 1);
            sum += in[yy * width + xx];
        }
    }
    out[i] = sum;
}
