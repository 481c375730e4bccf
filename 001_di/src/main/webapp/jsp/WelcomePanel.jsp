<div class="welcome">
<h2>Administration and Monitoring Console</h2>
<p>Manage integration servers, configuration views, users and groups, and watch the Action Manager.</p>
</div>
