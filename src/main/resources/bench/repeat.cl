// Kernels of the repeated run: a buffer of ints changed in place.
// Arguments: a factor, the buffer.

__kernel void add_factor(int factor, __global int *values)
{
    int i = get_global_id(0);
    values[i] += factor;
}

// Each item at a multiple of stride adds the item half a stride on.
__kernel void pair_sum(int stride, __global int *values)
{
    int i = get_global_id(0);
    int n = get_global_size(0);
    int offset = stride / 2;
    if (offset > 0 && i % stride == 0 && i + offset < n) {
        values[i] += values[i + offset];
    }
}

__kernel void clear_values(int value, __global int *values)
{
    values[get_global_id(0)] = value;
}
