// Sum reduction: fill a buffer, then sum it per work group in local memory.

// Arguments: the value, the buffer.
__kernel void fill_values(int value, __global int *values)
{
    values[get_global_id(0)] = value;
}

// Arguments: the input, one sum per work group, local memory of one int per work item.
__kernel void reduce_sum(__global const int *in, __global int *sums, __local int *scratch)
{
    int local_id = get_local_id(0);
    scratch[local_id] = in[get_global_id(0)];
    barrier(CLK_LOCAL_MEM_FENCE);
    for (int active = get_local_size(0); active > 1; ) {
        int offset = (active + 1) / 2;
        if (local_id < active - offset) {
            scratch[local_id] += scratch[local_id + offset];
        }
        barrier(CLK_LOCAL_MEM_FENCE);
        active = offset;
    }
    if (local_id == 0) {
        sums[get_group_id(0)] = scratch[0];
    }
}
