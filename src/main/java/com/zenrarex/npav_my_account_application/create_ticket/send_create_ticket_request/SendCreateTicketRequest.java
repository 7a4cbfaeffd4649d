package com.zenrarex.npav_my_account_application.create_ticket.send_create_ticket_request;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a new support ticket: status 1 when the ticket was stored.
 */
public class SendCreateTicketRequest {

    @SerializedName("status")
    public int status;

    public int getStatus() {
        return status;
    }
}
